/*
 * Online choice of the add-money dialog: it opens the wallet reload on the owning
 * WalletAddMoneyClickListener's fragment, the same action used when in-store prepaid is off.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletOnlinePaymentListener implements DialogInterface.OnClickListener {

  public final WalletAddMoneyClickListener owner;

  public WalletOnlinePaymentListener(WalletAddMoneyClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    owner.fragment.openReload();
  }
}
