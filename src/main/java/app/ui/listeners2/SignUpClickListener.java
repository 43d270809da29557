/*
 * Validates the sign-up form when the submit control is tapped and, if the form passes, starts
 * account creation on the sign-up fragment. Stored login data is cleared first. The mobile number
 * and any visible PIN confirmation are checked, then the name and password. The email comes from a
 * chooser or a text field. A failure shows either a highlighted-fields toast or an email-required
 * alert.
 */
package app.ui.listeners2;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.util.AppUtils;
import app.util.AppLogger;
import common.validation.FieldValidator;

public final class SignUpClickListener implements View.OnClickListener {
  public final SignUpFragment fragment;

  public SignUpClickListener(final SignUpFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final View v) {
    // Login data is cleared before any validation, so it is cleared even when the form is
    // rejected.
    AppUtils.clearLoginData(fragment.getHostActivity(fragment));

    boolean isFormOk = true;

    //// == validate mobile number stage
    if (!AppUtils.isValidPhone(SignUpFragment.getMobileNumber(fragment))) {
      fragment._mobileNumInputLay.setError(fragment.getString(R.string.err_mobile_number));
      isFormOk = false;
    }

    //// == validate PIN confirmation stage
    if (fragment._confirmPinLay.getVisibility() == View.VISIBLE && !FieldValidator.isValid(fragment._confirmPin)) {
      isFormOk = false;
    }

    //// == validate signup stage
    if (isFormOk && fragment.validateName(fragment) && fragment.validatePassword(fragment)) {

      final String pcStatus = QuavaRexAPIHandler.INSTANCE.preferences.getString("newAccountState", "");

      final String email;
      if (SignUpFragment.hasEmailChoices(fragment)) {
        final Object email2Select = fragment._possibleEmailsView.getSelectedItem();
        // When email choices exist but none is selected, an alert says an email is required and
        // the method returns without creating the account.
        if (email2Select == null) {
          AppUtils.showAlertDialog(fragment.getHostActivity(fragment), fragment.getString(R.string.new_account_screen_email_required), fragment.getString(R.string.new_account_screen_email_required_msg), fragment.getHostActivity(fragment).getString(R.string.accept_alert_action_title), new HostDialogDismissListener(SignUpClickListener.this), null, null);
          return;
        }

        email = email2Select.toString();
      } else {
        // Without choices, the typed text is used as is; this method applies no email format
        // check.
        email = fragment._emailAddressField.getText().toString();
      }

      final String pass = fragment._passwordField.getText().toString();
      SignUpFragment.startAccountCreation(fragment, email, pass, SignUpFragment.getMobileNumber(fragment), fragment.getEnteredName(fragment));
    } else {
      final AppCompatActivity activity = fragment.getHostActivity(fragment);
      // Reached when any check failed, including a form whose mobile and PIN checks passed but
      // whose name or password check failed.
      AppLogger.showToast(fragment, R.string.new_account_screen_check_highlighted_fields, activity, Toast.LENGTH_LONG);
    }


  }
}
