/*
 * Click handler for adding money to the wallet; it does nothing unless the user is logged in. When
 * the remote-config in-store-prepaid flag is on, a dialog offers two choices: in store, handled by
 * WalletInStorePaymentListener, or online, handled by WalletOnlinePaymentListener. When the flag
 * is off, the online reload opens directly.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

import app.util.AppUtils;

public class WalletAddMoneyClickListener implements View.OnClickListener {

  public final WalletFragment fragment;

  public WalletAddMoneyClickListener(WalletFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    if (!WalletFragment.checkLoggedIn(fragment)) return;
    if (WalletFragment.getRemoteConfig(fragment).getBoolean("in_store_prepaid_enabled")) {
      AppUtils.showAlertDialog(WalletFragment.getHostActivity(fragment),
              null,
              WalletFragment.getHostActivity(fragment).getString(R.string.payment_screen_add_money_alert_message),
              WalletFragment.getHostActivity(fragment).getString(R.string.add_money_alert_action_in_store_title),
              new WalletInStorePaymentListener(this),
              WalletFragment.getHostActivity(fragment).getString(R.string.add_money_alert_action_online_title),
              new WalletOnlinePaymentListener(this)
      );
    } else {
      // This is the same action as the dialog's online choice.
      fragment.openReload();
    }
  }
}
