/*
 * Validates the login form and, when it passes, sends the JWT login request whose reply
 * LoginAuthCallback handles. The number and password are stored on the fragment before the call,
 * because the callback reads them back from there.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.views.fragments.LoginFragment;
import com.quavarex.whitelabel.commons.api.AuthInterface;

import app.util.ApiClient;
import app.util.AppUtils;
import retrofit.RestAdapter;

public class LoginClickListener implements View.OnClickListener {

    public final LoginFragment fragment;

    public LoginClickListener(LoginFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Button click listener for login button.
     */
    @Override
    public void onClick(View view) {
        // This runs before validation, so it happens even when the form is then rejected.
        AppUtils.clearLoginData((Context) fragment.activity);

        fragment._mobileNumInputLay.setError(null);
        fragment._passwordInputLay.setError(null);

        if (!AppUtils.isValidPhone(fragment.getFullMobileNumber())) {
            fragment._mobileNumInputLay.setError(fragment.getString(R.string.err_mobile_number));
            fragment._mobileNumInputLay.requestFocus();
            return;
        }

        // The blank check trims, so a password of only spaces is rejected, but the stored password
        // below keeps any surrounding spaces.
        if (fragment._passwordEdt.getText().toString().trim().length() == 0) {
            fragment._passwordInputLay.setError(fragment.getString(R.string.login_page_password_error));
            fragment._passwordInputLay.requestFocus();
            return;
        }

        fragment.username = fragment.getFullMobileNumber();
        fragment.password = fragment._passwordEdt.getText().toString();

        // Indeterminate and not cancelable, so the user cannot back out while the request is in
        // flight; the dialog is kept on the fragment.
        fragment.progressDialog = ProgressDialog.show(fragment.activity,
                "",
                fragment.getString(R.string.signing_in_activity_loader_title),
                true,
                false);

        String authHeader = AppUtils.getAuthHeader((Context) fragment.activity, false);
        RestAdapter restAdapter = ApiClient.getRestAdapter();

        JWTAuthLoginBody body = new JWTAuthLoginBody(fragment.username, fragment.password);
        AuthInterface authService = restAdapter.create(AuthInterface.class);
        authService.loginWithJWT(authHeader, body, new LoginAuthCallback(this));
    }
}
