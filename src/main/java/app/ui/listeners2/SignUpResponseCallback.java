/*
 * Handles the account creation reply for the sign-up screen and keeps the details the user entered
 * so they can be saved. Both the success and failure paths first close the fragment's progress
 * dialog. A reply marked successful saves a pending-activation state with those details to private
 * preferences and rechecks activation, while an unsuccessful reply body opens a blocking choice
 * dialog. Transport and HTTP failures are split by status into snackbars or alert dialogs.
 */
package app.ui.listeners2;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.UserCreateResponse;
import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;
import com.quavarex.whitelabel.commons.AppConstants;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SignUpResponseCallback implements Callback {

    public final SignUpFragment fragment;
    public final String email;
    public final String mobileNumber;
    public final String password;
    public final String name;

    public SignUpResponseCallback(SignUpFragment f, String eml, String num, String pwd, String nm) {
        fragment = f;
        email = eml;
        mobileNumber = num;
        password = pwd;
        name = nm;
    }

    @Override
    public void success(Object obj, Response response) {
        UserCreateResponse accountCreateResp = (UserCreateResponse) obj;

        // Dismissed only when a dialog exists and the host activity is not finishing, so a reply
        // that arrives after the screen closes does not touch it.
        if (SignUpFragment.getProgressDialog(fragment) != null && !SignUpFragment.getHostActivity(fragment).isFinishing()) {
            SignUpFragment.getProgressDialog(fragment).dismiss();
        }

        // A delivered reply can still report success false, which takes the dialog branch below.
        if (accountCreateResp.success) {
            AppUtils.showSnackbar(fragment._emailAddressField, fragment.getString(R.string.new_account_screen_enter_otp)
                    , fragment.getResources().getColor(R.color.snackbar_info_bg), Snackbar.LENGTH_LONG);

            SharedPreferences.Editor editor = SignUpFragment.getHostActivity(fragment).getSharedPreferences(AppConstants.TAG, 0).edit();
            // These keys record a created but not yet activated account; they are committed before
            // recheckPendingActivation runs.
            editor.putString("newAccountState", "created_pending_activation");

            editor.putString("newAccountState.email", email);
            editor.putString("newAccountState.mobileNumber", mobileNumber);
            editor.putString("newAccountState.pass", password);
            editor.putString("newAccountState.email", email);
            editor.putString("newAccountState.name", name);
            editor.commit();

            SignUpFragment.recheckPendingActivation(fragment);
            // The analytics username is the email field's current text, not the email captured at
            // construction.
            AnalyticsHub.track("signup-start", AppUtils.mapOf("username", fragment._emailAddressField.getText().toString()));
        } else {
            AlertDialog.Builder builder = new AlertDialog.Builder(SignUpFragment.getHostActivity(fragment));
            String accountExistsMessage = SignUpFragment.getSettings(fragment).getString("err_account_exists");
            // Not cancelable, so the user must choose either the login-page button or cancel; the
            // server's message is shown when present, and otherwise the err_account_exists
            // setting.
            builder
                    .setMessage(accountCreateResp.message != null ? accountCreateResp.message : accountExistsMessage)
                    .setCancelable(false)
                    .setPositiveButton(fragment.getString(R.string.new_account_login_page), new LoginPagerDismissListener(this))
                    .setNegativeButton(SignUpFragment.getHostActivity(fragment).getString(R.string.cancel_alert_action_title), new PcPrimaryDismissListener(this))
                    .create()
                    .show();
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (SignUpFragment.getProgressDialog(fragment) != null && !SignUpFragment.getHostActivity(fragment).isFinishing()) {
            SignUpFragment.getProgressDialog(fragment).dismiss();
        }

        String failureMessage = "Failed to complete account creation request:: " + error;

        // No response means the server was never reached, so only a could-not-connect snackbar is
        // shown.
        if(error.getResponse() == null) {
            // network connectivity
            AppUtils.showSnackbar(fragment._mobilePhoneField, fragment.getString(R.string.new_account_screen_could_not_connect_server)
                    , fragment.getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_SHORT);
        } else if(error.getResponse().getStatus() == 400){
            // Statuses 400 and 401 show the same registration-failed texts and differ only in the
            // dismiss listener on the accept button; any other status, such as 500, ends in the
            // connectivity snackbar.
            AppUtils.showAlertDialog(SignUpFragment.getHostActivity(fragment),
                    fragment.getString(R.string.alert_registration_failed),
                    fragment.getString(R.string.alert_registration_error_msg),
                    SignUpFragment.getHostActivity(fragment).getString(R.string.accept_alert_action_title),
                    new PcSecondaryDismissListener(this),
                    null,
                    null);


        } else if(error.getResponse().getStatus() == 401){
            AppUtils.showAlertDialog(SignUpFragment.getHostActivity(fragment),
                    fragment.getString(R.string.alert_registration_failed),
                    fragment.getString(R.string.alert_registration_error_msg),
                    SignUpFragment.getHostActivity(fragment).getString(R.string.accept_alert_action_title),
                    new PcTertiaryDismissListener(this),
                    null,
                    null);
        } else {
            // some other error
            AppUtils.showSnackbar(fragment._mobilePhoneField, fragment.getString(R.string.new_account_screen_check_your_connectivity)
                    , fragment.getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_SHORT);

        }
    }
}
