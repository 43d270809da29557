/*
 * Handles the Retrofit result of a login made from the settings screen. On success it decodes the
 * returned JWT and saves its claims, the username and the fragment's new password in the app's
 * private shared preferences. It then fetches the user's business info with a Bearer value and
 * reports success to the fragment. On failure it reports a 401 with a different flag from all
 * other errors.
 */
package app.ui.listeners2;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginResponseCallback implements Callback<AuthSuccessResponse> {
    public final SettingsFragment fragment;
    /**
     * The username the login was made with; it is saved under both username and userbiz.phone.
     */
    public final String username;

    public LoginResponseCallback(final SettingsFragment fragment, final String username) {
        this.fragment = fragment;
        this.username = username;
    }

    @Override
    public void success(final AuthSuccessResponse authSuccessResponse, final Response response) {
        // biz_id comes from the application's analytics store and is only passed on to
        // fetchUserBizInfo.
        final String biz_id = BaseApplication.analytics.getString("biz_id");
        final String jwtToken = authSuccessResponse.token;

        final JWT jwt = new JWT(jwtToken);
        final String srvr_username = jwt.getClaim("_username").asString();
        final String first_name = jwt.getClaim("first_name").asString();
        final String last_name = jwt.getClaim("last_name").asString();
        final String email = jwt.getClaim("email").asString();
        jwt.getClaim("userbiz_id").asString();
        jwt.getClaim("phone").asString();
        final String balance = jwt.getClaim("balance").asString();
        final String points = jwt.getClaim("points").asString();
        final String t_key = jwt.getClaim("t_key").asString();

        jwt.getClaim("phone_verified").asBoolean().booleanValue();
        jwt.getClaim("email_verified").asBoolean().booleanValue();

        final String jti = jwt.getClaim("jit").asString();
        final String exp = jwt.getClaim("exp").asString();
        final String iat = jwt.getClaim("iat").asString();

        // This Bearer value, "Bearer " followed by the raw token, is saved under base64value and
        // passed to fetchUserBizInfo.
        final String base64ValueString = "Bearer " + jwtToken;
        // String concatenation turns a null first or last name into the word "null" in this value.
        final String name = first_name + " " + last_name;

        final SharedPreferences sharedPref = SettingsFragment.getHostActivity(LoginResponseCallback.this.fragment).getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        final SharedPreferences.Editor editor = sharedPref.edit();
        editor.putString("base64value", base64ValueString);
        editor.putString("jwtToken", jwtToken);
        editor.putString("srvr_username", srvr_username);
        editor.putString("email", email);
        editor.putString("name", name);
        editor.putString("username", username);
        editor.putString("password", SettingsFragment.getNewPassword(fragment));
        editor.putString("userbiz.phone", username);
        editor.putString("login.jit", jti);
        editor.putString("login.exp", exp);
        editor.putString("login.iat", iat);
        editor.putString("balance", balance);
        editor.putString("points", points);
        editor.putString("authKey", t_key);
        // commit writes synchronously, so every value is saved before the user info fetch and the
        // login result call run.
        editor.commit();

        UserInfoApiService.fetchUserBizInfo(base64ValueString, biz_id);
        SettingsFragment.onLoginResult(fragment, true, false, true, username);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // A 401 status sets the second flag of onLoginResult. A failure with no response, or with
        // any other status, takes the else branch.
        if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
            SettingsFragment.onLoginResult(fragment, false, true, true, username);
        } else {
            SettingsFragment.onLoginResult(fragment, false, false, true, username);
        }
    }
}
