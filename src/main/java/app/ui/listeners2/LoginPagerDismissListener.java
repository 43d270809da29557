/*
 * Dismisses the dialog and moves the login activity's pager back to its first page.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.LoginActivityV3;

public final class LoginPagerDismissListener implements DialogInterface.OnClickListener {
  public final SignUpResponseCallback callback;

  public LoginPagerDismissListener(final SignUpResponseCallback callback) {
    this.callback = callback;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The cast on the next line requires the sign-up fragment to be hosted by LoginActivityV3; any
    // other host throws ClassCastException.
    dialog.dismiss();
    ((LoginActivityV3) callback.fragment.getHostActivity(callback.fragment))._pager.setCurrentItem(0);
  }
}
