/*
 * Validates the login form when submit is tapped, then sends the phone number and password as a
 * JWT login request whose result LoginResponseCallback handles. It clears stored login data and
 * old field errors first, stops at the first invalid field, and shows a non-cancelable progress
 * dialog while the request runs.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.view.View;

import app.util.ApiClient;
import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.commons.api.AuthInterface;

import retrofit.RestAdapter;

public class LoginSubmitListener implements View.OnClickListener {
    public final LoginActivity activity;

    public LoginSubmitListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void onClick(View view) {
        // Stored login data is cleared before validation, so even a tap that fails validation has
        // already removed it.
        AppUtils.clearLoginData(activity);
        activity.emailInputLayout.setError(null);
        activity.passwordInputLayout.setError(null);

        // The phone number is checked first, and an invalid phone returns before the password is
        // looked at.
        if (!AppUtils.isValidPhone(activity.getFullPhoneNumber())) {
            activity.emailInputLayout.setError(activity.getString(R.string.err_mobile_number));
            activity.emailInputLayout.requestFocus();
            return;
        }

        // A password of only whitespace counts as empty, but the untrimmed text is what gets sent.
        if (activity.passwordInput.getText().toString().trim().length() == 0) {
            activity.passwordInputLayout.setError(activity.getString(R.string.login_page_password_error));
            activity.passwordInputLayout.requestFocus();
            return;
        }

        // These fields must be set before the request because the callback reads them to store
        // credentials and to report the result.
        activity.savedUsername = activity.getFullPhoneNumber();
        activity.savedPassword = activity.passwordInput.getText().toString();
        // The last two arguments make the dialog indeterminate and not cancelable, so the user
        // cannot back out of it.
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.signing_in_activity_loader_title), true, false);
        String authStr = AppUtils.getAuthHeader(activity, false);
        RestAdapter restAdapter = ApiClient.getRestAdapter();
        JWTAuthLoginBody body = new JWTAuthLoginBody(activity.savedUsername, activity.savedPassword);
        AuthInterface authApi = restAdapter.create(AuthInterface.class);
        authApi.loginWithJWT(authStr, body, new LoginResponseCallback(this));
    }
}
