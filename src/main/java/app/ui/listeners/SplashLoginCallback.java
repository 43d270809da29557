/*
 * Retrofit callback for a splash-screen login made with a username alone. On success it decodes
 * the returned JWT, stores its claims and the bearer header in the app's private preferences,
 * fetches user-business info and reports to SplashActivity.onLoginResult. Failure reports to the
 * same method. Unlike the credentials callback, it writes no username or password, and the third
 * flag it passes is true.
 */
package app.ui.listeners;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.SplashActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SplashLoginCallback implements Callback {
  public final SplashActivity activity;
  public final String username;

  public SplashLoginCallback(SplashActivity activity, String username) {
    this.activity = activity;
    this.username = username;
  }

  @Override public void success(Object o, Response response) {
    AuthSuccessResponse authObj = (AuthSuccessResponse) o;

    final String strBizId = BaseApplication.analytics.getValue("biz_id");
    String jwtToken = authObj.token;

    JWT parsedJWT = new JWT(jwtToken);
    // The server username comes from the username claim, and it is passed to onLoginResult in
    // place of the entered name.
    String srvrUsername = parsedJWT.getClaim("username").asString();
    String firstName = parsedJWT.getClaim("first_name").asString();
    String lastName = parsedJWT.getClaim("last_name").asString();
    String email = parsedJWT.getClaim("email").asString();
    parsedJWT.getClaim("userbiz_id").asString();
    parsedJWT.getClaim("phone").asString();
    String balance = parsedJWT.getClaim("balance").asString();
    String points = parsedJWT.getClaim("points").asString();
    String tKey = parsedJWT.getClaim("t_key").asString();
    parsedJWT.getClaim("phone_verified").asBoolean().booleanValue();
    parsedJWT.getClaim("email_verified").asBoolean().booleanValue();
    String jit = parsedJWT.getClaim("jit").asString();
    String exp = parsedJWT.getClaim("exp").asString();
    String iat = parsedJWT.getClaim("iat").asString();

    // A token abc.def.ghi is stored as "Bearer abc.def.ghi". The name joins first and last name
    // with a space.
    String base64Value = "Bearer " + jwtToken;
    String name = firstName + " " + lastName;

    // The preferences are set on the activity first, because the editor on the next line comes
    // from getPreferences.
    SplashActivity.setPreferences(activity,
        activity.getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE));
    SharedPreferences.Editor sharedPreferencesEditor = SplashActivity.getPreferences(activity).edit();
    sharedPreferencesEditor.putString("base64value", base64Value);
    sharedPreferencesEditor.putString("jwtToken", jwtToken);
    sharedPreferencesEditor.putString("srvr_username", srvrUsername);
    sharedPreferencesEditor.putString("email", email);
    sharedPreferencesEditor.putString("name", name);
    sharedPreferencesEditor.putString("login.jit", jit);
    sharedPreferencesEditor.putString("login.exp", exp);
    sharedPreferencesEditor.putString("login.iat", iat);
    sharedPreferencesEditor.putString("balance", balance);
    sharedPreferencesEditor.putString("points", points);
    sharedPreferencesEditor.putString("authKey", tKey);
    // commit finishes writing before the info fetch and the login result call.
    sharedPreferencesEditor.commit();

    AppLogger.joinToBuilder("Login Success: ", name, email, balance, exp).append(iat).toString();

    UserInfoApiService.fetchUserBizInfo(base64Value, strBizId);

    SplashActivity.onLoginResult(activity, true, false, true, srvrUsername);
  }

  /**
   * A 401 sets the second flag. Anything else, including a network error with no response, leaves
   * it false. Both calls pass the entered username.
   */
  @Override public void failure(RetrofitError error) {
    if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
      SplashActivity.onLoginResult(activity, false, true, true, username);
    } else {
      SplashActivity.onLoginResult(activity, false, false, true, username);
    }
  }
}
