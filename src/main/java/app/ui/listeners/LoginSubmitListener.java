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
        AppUtils.clearLoginData(activity);
        LoginActivity.getPhoneLayout(activity).setError(null);
        LoginActivity.getPasswordLayout(activity).setError(null);

        if (!AppUtils.isValidPhone(LoginActivity.getPhoneText(activity))) {
            LoginActivity.getPhoneLayout(activity).setError(activity.getString(R.string.err_mobile_number));
            LoginActivity.getPhoneLayout(activity).requestFocus();
            return;
        }

        if (LoginActivity.getPasswordField(activity).getText().toString().trim().length() == 0) {
            LoginActivity.getPasswordLayout(activity).setError(activity.getString(R.string.login_page_password_error));
            LoginActivity.getPasswordLayout(activity).requestFocus();
            return;
        }

        LoginActivity.setUsername(activity, LoginActivity.getPhoneText(activity));
        LoginActivity.setPassword(activity, LoginActivity.getPasswordField(activity).getText().toString());
        LoginActivity.setProgressDialog(activity, ProgressDialog.show(activity, "", activity.getString(R.string.signing_in_activity_loader_title), true, false));
        String authStr = AppUtils.getAuthHeader(activity, false);
        RestAdapter restAdapter = ApiClient.getRestAdapter();
        JWTAuthLoginBody body = new JWTAuthLoginBody(LoginActivity.getUsername(activity), LoginActivity.getPassword(activity));
        AuthInterface authApi = restAdapter.create(AuthInterface.class);
        authApi.loginWithJWT(authStr, body, new LoginResponseCallback(this));
    }
}
