/*
 * Handles a tap on the add-money control. It first requires a signed-in user, then shows an alert
 * offering two ways to add money, each wired to a dialog listener that calls back into the same
 * home-screen fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

import app.util.AppUtils;

public final class AddMoneyClickListener implements View.OnClickListener {
  /**
   * Public so the two dialog button listeners created in onClick can reach the fragment through
   * this listener.
   */
  public final HomeScreenFragment fragment;

  public AddMoneyClickListener(final HomeScreenFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(View v) {

    // Returns silently when ensureLoggedIn reports false, so the alert is never shown.
    if (!fragment.ensureLoggedIn(fragment)) return;

    AppUtils.showAlertDialog(fragment.getHostActivity(fragment), null,
      fragment.getHostActivity(fragment).getString(R.string.payment_screen_add_money_alert_message),
      fragment.getHostActivity(fragment).getString(R.string.add_money_alert_action_in_store_title),
      new AddMoneyInStoreClickListener(this),
      fragment.getHostActivity(fragment).getString(R.string.add_money_alert_action_online_title),
      new AddMoneyOnlineClickListener(this));

  }
}
