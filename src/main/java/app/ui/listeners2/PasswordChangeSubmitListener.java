/*
 * Submits the settings screen's password change. When the form validates, it shows a progress
 * message, builds a ChangePasswordBody from the fragment's values and the biz_id feature flag, and
 * enqueues it with the auth header on SettingsApiService. An invalid form sends nothing.
 */
package app.ui.listeners2;

import android.content.Context;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.ChangePasswordBody;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import app.util.AppUtils;

public class PasswordChangeSubmitListener implements View.OnClickListener {
  public final SettingsFragment fragment;

  public PasswordChangeSubmitListener(SettingsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (SettingsFragment.validatePasswordForm(fragment)) {
      SettingsFragment.toggleProgressFor(fragment, true, fragment.getString(R.string.settings_screen_we_are_changing_your_password));

      String _accessToken = AppUtils.getAuthHeader((Context) SettingsFragment.getHostActivity(fragment), true);

      ChangePasswordBody _changePasswordBody = new ChangePasswordBody();
      _changePasswordBody.bizId = SettingsFragment.getFeatureFlags(fragment).getString("biz_id");
      _changePasswordBody.oldPassword = SettingsFragment.getOldPassword(fragment);
      _changePasswordBody.newPassword1 = SettingsFragment.getNewPassword(fragment);
      // Both new-password fields of the body are filled from getNewPassword.
      _changePasswordBody.newPassword12 = SettingsFragment.getNewPassword(fragment);
      _changePasswordBody.phone = SettingsFragment.getPhone(fragment);

      // The request is only enqueued, so onClick returns without waiting for the result.
      SettingsApiService.enqueueChangePassword(_accessToken, _changePasswordBody);
    }
  }
}
