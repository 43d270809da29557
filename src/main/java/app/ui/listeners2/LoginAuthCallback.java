package app.ui.listeners2;

import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.fragments.LoginFragment;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginAuthCallback implements Callback {

    public final LoginClickListener owner;

    public LoginAuthCallback(LoginClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            String failureMessage = "Login Failure: " + error.getResponse().getStatus();
            LoginFragment.handleLoginResult(owner.fragment, false, true, false, LoginFragment.getUsername(owner.fragment));
        } else {
            LoginFragment.handleLoginResult(owner.fragment, false,false, false, LoginFragment.getUsername(owner.fragment));
        }
    }

    @Override
    public void success(Object mod, Response resp) {
        AuthSuccessResponse response = (AuthSuccessResponse) mod;
        String biz_id = BaseApplication.analytics.getString("biz_id");
        String jwtToken = response.token;
        String base64value = "";
        String srvr_username = "";
        String email = "";
        String name = "";
        String userbizPhone = "";
        String userbiz_id = "";
        String points = "";
        String balance = "";
        String login_jit = "";
        String login_exp = "";
        String login_iat = "";
        String t_key = "";
        boolean phone_ver = false;
        boolean email_ver = false;

        JWT token = new JWT(jwtToken);
        srvr_username = token.b("username").a();
        name = token.b("first_name").a() + " " + token.b("last_name").a();
        email = token.b("email").a();
        userbiz_id = token.b("userbiz_id").a();
        userbizPhone = token.b("phone").a();
        balance = token.b("balance").a();
        points = token.b("points").a();
        t_key = token.b("t_key").a();
        phone_ver = token.b("phone_verified").b();
        email_ver = token.b("email_verified").b();
        login_jit = token.b("jit").a();
        login_exp = token.b("exp").a();
        login_iat = token.b("iat").a();


        base64value = "Bearer " + jwtToken;

        LoginFragment.setPrefs(owner.fragment, LoginFragment.getHostActivity(owner.fragment).getSharedPreferences(AppConstants.TAG, 0));
        SharedPreferences.Editor editor = LoginFragment.getPrefs(owner.fragment).edit();
        editor.putString("base64value", base64value);
        editor.putString("jwtToken", jwtToken);
        editor.putString("srvr_username", srvr_username);
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("username", LoginFragment.getUsername(owner.fragment));
        editor.putString("password", LoginFragment.getPassword(owner.fragment));
        editor.putString("userbiz.phone", LoginFragment.getUsername(owner.fragment));
        editor.putString("login.jit", login_jit);
        editor.putString("login.exp", login_exp);
        editor.putString("login.iat", login_iat);
        editor.putString("balance", balance);
        editor.putString("points", points);
        editor.putString("authKey", t_key);
        editor.commit();

        String successMessage = "Login Success: " + name + email + balance + login_exp + login_iat;
        String tokenMessage = "Token: " + jwtToken;
        UserInfoApiService.fetchUserBizInfo(base64value, biz_id);
        LoginFragment.handleLoginResult(owner.fragment,true, false, false, LoginFragment.getUsername(owner.fragment));
    }
}
