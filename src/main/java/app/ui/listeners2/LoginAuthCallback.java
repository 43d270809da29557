/*
 * Completes the login request sent by LoginClickListener and reaches the login fragment through
 * that listener's fragment field. A failure reports an unsuccessful result and flags the 401 case
 * separately. A success decodes the claims of the returned JWT, saves the token, credentials and
 * profile values to the app's private shared preferences, starts a user business info fetch and
 * then reports a successful login, in that order.
 */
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
        // A null response means there was no HTTP reply, as with a network error; it takes the
        // else branch like any status other than 401, such as 500.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            String failureMessage = "Login Failure: " + error.getResponse().getStatus();
            LoginFragment.handleLoginResult(owner.fragment, false, true, false, owner.fragment.username);
        } else {
            LoginFragment.handleLoginResult(owner.fragment, false,false, false, owner.fragment.username);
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
        srvr_username = token.getClaim("username").asString();
        // asString() gives null for a missing claim, so a missing last_name yields the first name
        // followed by " null".
        name = token.getClaim("first_name").asString() + " " + token.getClaim("last_name").asString();
        email = token.getClaim("email").asString();
        userbiz_id = token.getClaim("userbiz_id").asString();
        userbizPhone = token.getClaim("phone").asString();
        balance = token.getClaim("balance").asString();
        points = token.getClaim("points").asString();
        t_key = token.getClaim("t_key").asString();
        // These two claims are unboxed into primitives, so they must be present and boolean.
        phone_ver = token.getClaim("phone_verified").asBoolean();
        email_ver = token.getClaim("email_verified").asBoolean();
        login_jit = token.getClaim("jit").asString();
        login_exp = token.getClaim("exp").asString();
        login_iat = token.getClaim("iat").asString();


        // The value "Bearer <token>" is both what gets stored as base64value and what is passed to
        // the info fetch.
        base64value = "Bearer " + jwtToken;

        // Mode 0 is MODE_PRIVATE; the prefs object is also kept on the fragment.
        owner.fragment.prefs = owner.fragment.activity.getSharedPreferences(AppConstants.TAG, 0);
        SharedPreferences.Editor editor = owner.fragment.prefs.edit();
        editor.putString("base64value", base64value);
        editor.putString("jwtToken", jwtToken);
        editor.putString("srvr_username", srvr_username);
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("username", owner.fragment.username);
        editor.putString("password", owner.fragment.password);
        // Holds the typed login number, the same value as username, not the decoded phone claim.
        editor.putString("userbiz.phone", owner.fragment.username);
        editor.putString("login.jit", login_jit);
        editor.putString("login.exp", login_exp);
        editor.putString("login.iat", login_iat);
        editor.putString("balance", balance);
        editor.putString("points", points);
        editor.putString("authKey", t_key);
        // commit() writes synchronously, so the saved values are in place before the fetch and the
        // result handler run.
        editor.commit();

        String successMessage = "Login Success: " + name + email + balance + login_exp + login_iat;
        String tokenMessage = "Token: " + jwtToken;
        UserInfoApiService.fetchUserBizInfo(base64value, biz_id);
        LoginFragment.handleLoginResult(owner.fragment,true, false, false, owner.fragment.username);
    }
}
