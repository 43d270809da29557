/*
 * Handles the asynchronous result of a signup request started from NativeNewAccountActivity. It
 * keeps the submitted email, mobile number, password and name so they can be stored on success.
 * Both callbacks first dismiss the activity's progress dialog when one exists and the activity is
 * not finishing. A failure is turned into a snackbar or an alert depending on whether a response
 * came back and on its HTTP status. On success it either saves the pending-account fields to
 * private SharedPreferences and moves the activity to OTP entry with a resend countdown, or, when
 * the server reports no success, offers a way to the login page.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.UserCreateResponse;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;
import com.quavarex.whitelabel.commons.AppConstants;

import app.util.AppUtils;
import app.util.AppLogger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AccountCreateCallback implements Callback {
    public final String email;
    public final String mobileNumber;
    public final String password;
    public final String name;
    public final NativeNewAccountActivity activity;

    public AccountCreateCallback(NativeNewAccountActivity activity, String email, String mobileNumber, String password, String name) {
        this.activity = activity;
        this.email = email;
        this.mobileNumber = mobileNumber;
        this.password = password;
        this.name = name;
    }

    @Override
    public void failure(RetrofitError error) {
        // The isFinishing check stops the dialog from being touched once the activity has begun to
        // close.
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }

        String tag = NativeNewAccountActivity.TAG;
        String message = "Failed to complete account creation request:: " + error;
        // No response at all means the request never got an HTTP reply, for example with no
        // connectivity, so the user sees the cannot-connect message rather than a server error.
        if (error.getResponse() == null) {
            String errString = activity.getString(R.string.api_error_cant_connect_to_internet);
            AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity._mobilePhoneField, errString, Snackbar.LENGTH_SHORT);
        } else if (error.getResponse().getStatus() == 400) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_registration_failed), activity
                    .getString(R.string.alert_registration_error_msg), activity
                    .getString(R.string.accept_alert_action_title), new DismissLoginListener(this), null, null);
        } else if (error.getResponse().getStatus() == 401) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_registration_failed), activity
                    .getString(R.string.alert_registration_error_msg), activity
                    .getString(R.string.accept_alert_action_title), new AccountCreateErrorDismissListener(this), null, null);
        } else {
            // Any other status, for example 500, falls through to a generic connectivity snackbar
            // anchored on the mobile phone field.
            AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity._mobilePhoneField, "Please check your network connectivity.", Snackbar.LENGTH_SHORT);
        }
    }

    @Override
    public void success(Object data, Response response) {
        final UserCreateResponse userCreateResponse = (UserCreateResponse) data;
        if (activity.progressDialog != null && !activity.isFinishing()) {
            activity.progressDialog.dismiss();
        }

        // success is the server's own flag inside the body, so a 2xx response with success false
        // lands in the else branch.
        if (userCreateResponse.success) {
            SharedPreferences sharedPrefs = activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
            SharedPreferences.Editor edit = sharedPrefs.edit();
            // commit writes synchronously, so these newAccountState values are on disk before
            // applyPendingAccountState runs.
            edit.putString("newAccountState", "created_pending_activation");
            edit.putString("newAccountState.email", email);
            edit.putString("newAccountState.mobileNumber", mobileNumber);
            edit.putString("newAccountState.pass", password);
            edit.putString("newAccountState.email", email);
            edit.putString("newAccountState.name", name);
            edit.commit();
            this.activity.applyPendingAccountState();
            // Starts at 60; ResendCountdownRunnable then lowers it by one each tick until the
            // resend button is re-enabled.
            this.activity.startResendCountdown(60);
            AppLogger.showSnackbar(activity, R.color.snackbar_info_bg, activity._emailAddressField, activity.getString(R.string.new_account_screen_enter_otp), Snackbar.LENGTH_LONG);
            activity.logAccountEvent("signup-start", activity._emailAddressField.getText().toString());
        } else {
            // The message comes from the remote config key err_account_exists, and the dialog
            // cannot be cancelled, so the user must pick login or cancel.
            new AlertDialog.Builder(activity)
                    .setMessage(activity.remoteConfig.get("err_account_exists"))
                    .setCancelable(false)
                    .setPositiveButton(R.string.new_account_login_page, new RedirectToLoginListener(this))
                    .setNegativeButton(activity.getString(R.string.cancel_alert_action_title), new DismissLoginRedirectListener(this))
                    .create().show();
        }
    }
}
