/*
 * Cancels a password change on the settings screen: it hides the keyboard, empties the old, new
 * and confirm fields, and hides the change-password layout.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import app.util.AppUtils;

public class PasswordChangeCancelListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  public PasswordChangeCancelListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    AppUtils.hideKeyboard(SettingsFragment.getHostActivity(fragment));
    // Clear the fields, we are done!
    fragment._oldPwd.setText("");
    fragment._newPwd.setText("");
    fragment._cnfPwd.setText("");
    // The fields are emptied before the layout is hidden, so a reopened form starts blank.
    fragment._changePasswordLay.setVisibility(View.GONE);
  }
}
