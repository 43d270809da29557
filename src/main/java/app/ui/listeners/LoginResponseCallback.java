/*
 * Receives the result of the JWT login request started by LoginSubmitListener. On success it reads
 * the token's claims and stores the token, a bearer header, the profile fields and the credentials
 * the activity saved before the request into shared preferences. It then fetches business info and
 * reports success to the login activity. On failure it tells the activity whether the server
 * answered 401 or something else went wrong. The activity is always reached through the submit
 * listener passed in.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginResponseCallback implements Callback {
    /**
     * Is the listener that started the request; its activity supplies the entered credentials and
     * receives the outcome.
     */
    public final LoginSubmitListener loginListener;

    public LoginResponseCallback(LoginSubmitListener listener) {
        loginListener = listener;
    }

    @Override
    public void success(Object response, Response response2) {
        // The Retrofit body is cast to AuthSuccessResponse, so a body of any other type throws
        // ClassCastException here.
        AuthSuccessResponse success = (AuthSuccessResponse) response;
        String bProfId = BaseApplication.analytics.getString("biz_id");
        String tkn = success.token;

        // Claims are decoded locally from the token payload, and a claim absent from the token
        // gives null from asString.
        JWT parsedJwt = new JWT(tkn);
        String uName = parsedJwt.getClaim("_username").asString();
        String fName = parsedJwt.getClaim("first_name").asString();
        String lName = parsedJwt.getClaim("last_name").asString();
        String email = parsedJwt.getClaim("email").asString();
        String bpId = parsedJwt.getClaim("userbiz_id").asString();
        String phone = parsedJwt.getClaim("phone").asString();
        String balance = parsedJwt.getClaim("balance").asString();
        String points = parsedJwt.getClaim("points").asString();
        String authKey = parsedJwt.getClaim("t_key").asString();
        // asBoolean yields a Boolean that may be null, so a missing claim counts as false instead
        // of throwing on unboxing.
        boolean isPhoneVerified = (parsedJwt.getClaim("phone_verified").asBoolean()) != null && parsedJwt.getClaim("phone_verified").asBoolean();
        boolean isEmailVerified = (parsedJwt.getClaim("email_verified").asBoolean() != null) && parsedJwt.getClaim("email_verified").asBoolean();
        String jti = parsedJwt.getClaim("jit").asString();
        String exp = parsedJwt.getClaim("exp").asString();
        String iat = parsedJwt.getClaim("iat").asString();

        String authHeader = "Bearer " + tkn;
        // If either name claim is missing, string concatenation writes the literal word null in
        // its place.
        String name = fName + " " + lName;
        // The same preferences object is assigned to the activity's prefs field, so the editor
        // below writes to the store the activity holds.
        SharedPreferences preferences = loginListener.activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        loginListener.activity.prefs = preferences;
        SharedPreferences.Editor editor = loginListener.activity.prefs.edit();
        editor.putString("base64value", authHeader);
        editor.putString("jwtToken", tkn);
        editor.putString("srvr_username", uName);
        editor.putString("email", email);
        editor.putString("name", name);

        // The username and password come from the activity fields that LoginSubmitListener set
        // just before the request, not from the token.
        String phoneOrEmail = loginListener.activity.savedUsername;
        editor.putString("username", phoneOrEmail);
        editor.putString("password", loginListener.activity.savedPassword);
        editor.putString("userbiz.phone", phoneOrEmail);
        editor.putString("login.jit", jti);
        editor.putString("login.exp", exp);
        editor.putString("login.iat", iat);
        editor.putString("balance", balance);
        editor.putString("points", points);
        editor.putString("authKey", authKey);
        // commit writes synchronously, so every value is in place before the business-info fetch
        // and the result callback below run.
        editor.commit();

        AppLogger.builderOf("Login Success: ", name, email, balance, exp).append(iat).toString();
        UserInfoApiService.fetchUserBizInfo(authHeader, bProfId);
        // The first flag reports success, and on success both following flags are false.
        LoginActivity.onLoginResult(loginListener.activity, true, false, false, phoneOrEmail);
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // getResponse is null when no HTTP response arrived, as with a network failure, so it is
        // checked before the status is read; a 401 sets the second flag.
        if (retrofitError.getResponse() != null && retrofitError.getResponse().getStatus() == 401) {
            LoginActivity.onLoginResult(loginListener.activity, false, true, false, loginListener.activity.savedUsername);
        } else {
            // Any other failure, including non-401 statuses and errors with no response, reports
            // all three flags as false.
            LoginActivity.onLoginResult(loginListener.activity, false, false, false, loginListener.activity.savedUsername);
        }
        return;
    }
}
