/*
 * Submits the sign-up form. It clears stored login data and validates phone, name and password.
 * Then the stored newAccountState decides between confirming the PIN through ConfirmSignupTask and
 * creating the account with activity.createAccount. When the email choice list is shown, an email
 * must be selected there; otherwise the email field's text is used.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

public class SubmitNewAccountClickListener implements View.OnClickListener {
    public final NativeNewAccountActivity activity;

    public SubmitNewAccountClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        String email;

        // Login data is cleared on every tap, before validation, so even a rejected submission
        // clears it.
        AppUtils.clearLoginData(activity);

        // A bad phone number shows an error on the field and blocks submission below.
        boolean validMobile = AppUtils.isValidPhone(activity.buildMobileNumber());
        if (!validMobile) {
            activity._inputLayMobile.setError(activity.getString(R.string.err_mobile_number));
        }

        if (activity._confirmatonPINField.getVisibility() == View.VISIBLE)
            com.google.android.gms.common.internal.Preconditions.checkNotNull(activity._confirmatonPINField);

        // The name, password and phone checks decide whether the form is submitted
        if (activity.validateName() && activity.validatePassword() && validMobile) {
            // Reached only when all three checks pass; because && short-circuits, validatePassword
            // ran only if validateName passed. If any check fails, only a toast asking to check
            // the highlighted fields is shown.
            String newAccountState = QuavaRexAPIHandler.INSTANCE.preferences.getString("newAccountState", "");

            if (newAccountState.equals(NativeNewAccountActivity.STATE_CREATED_PENDING_ACTIVATION)) {
                // The progress dialog is stored in activity.progressDialog and cannot be cancelled
                // by the user.
                activity.progressDialog = ProgressDialog.show(activity, "", "Validating PIN...", true, false);
                activity.new ConfirmSignupTask().execute(activity._confirmatonPINField.getText().toString());
            } else {
                if (activity.emailChoicesShown) {
                    if (activity._possibleEmailsView.getSelectedItem() != null)
                        email = activity._possibleEmailsView.getSelectedItem().toString();
                    else {
                        // With the choice list shown but nothing selected, an alert asks for an
                        // email and the method returns without submitting.
                        AppUtils.showAlertDialog(activity,
                                activity.getString(R.string.new_account_screen_email_required),
                                activity.getString(R.string.new_account_screen_email_required_msg),
                                activity.getString(R.string.accept_alert_action_title),
                                new DismissEmailDialogListener(SubmitNewAccountClickListener.this), null, null, new boolean[0]);

                        return;
                    }
                } else
                    email = activity._emailAddressField.getText().toString();
                String mobile = activity.buildMobileNumber();

                String pass = activity._passwordField.getText().toString();
                activity.createAccount(email,
                        mobile,
                        pass,
                        activity.getSignupName());
            }
        } else
            Toast.makeText(activity, R.string.new_account_screen_check_highlighted_fields, Toast.LENGTH_LONG).show();
    }
}
