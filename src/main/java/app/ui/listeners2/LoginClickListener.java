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
        AppUtils.clearLoginData((Context) LoginFragment.getHostActivity(fragment));

        fragment._mobileNumInputLay.setError(null);
        fragment._passwordInputLay.setError(null);

        if (!AppUtils.isValidPhone(LoginFragment.getFullMobileNumber(fragment))) {
            fragment._mobileNumInputLay.setError(fragment.getString(R.string.err_mobile_number));
            fragment._mobileNumInputLay.requestFocus();
            return;
        }

        if (fragment._passwordEdt.getText().toString().trim().length() == 0) {
            fragment._passwordInputLay.setError(fragment.getString(R.string.login_page_password_error));
            fragment._passwordInputLay.requestFocus();
            return;
        }

        LoginFragment.setUsername(fragment, LoginFragment.getFullMobileNumber(fragment));
        LoginFragment.setPassword(fragment, fragment._passwordEdt.getText().toString());

        LoginFragment.setProgressDialog(fragment, ProgressDialog.show(LoginFragment.getHostActivity(fragment),
                "",
                fragment.getString(R.string.signing_in_activity_loader_title),
                true,
                false));

        String authHeader = AppUtils.getAuthHeader((Context) LoginFragment.getHostActivity(fragment), false);
        RestAdapter restAdapter = ApiClient.getRestAdapter();

        JWTAuthLoginBody body = new JWTAuthLoginBody(LoginFragment.getUsername(fragment), LoginFragment.getPassword(fragment));
        AuthInterface authService = restAdapter.create(AuthInterface.class);
        authService.loginWithJWT(authHeader, body, new LoginAuthCallback(this));
    }
}
