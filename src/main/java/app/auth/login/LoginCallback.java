/*
 * Handles the reply to a password login request. On failure it posts an unsuccessful LoginEvent.
 * On success it decodes the claims of the returned token and writes the token, a Bearer header
 * string, profile fields and the entered credentials to a private SharedPreferences file. It then
 * requests the user's biz info and posts a successful LoginEvent. Both paths tag the event with
 * the PasswordChangeTask class name and clear autoLogin.
 */
package app.auth.login;

import android.content.Context;
import android.content.SharedPreferences;

import com.auth0.android.jwt.JWT;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.util.AppLogger;
import app.util.EventBusHolder;
import app.util.PasswordChangeTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class LoginCallback implements Callback {
  /**
   * The handler gives the success path its context and preferences; username and password are
   * stored as the user typed them, not as the server returned them.
   */
  public final QuavaRexAPIHandler handler;
  public final String username;
  public final String password;

  public LoginCallback(QuavaRexAPIHandler handler, String username, String password) {
    this.handler = handler;
    this.username = username;
    this.password = password;
  }

  @Override
  public void failure(RetrofitError error) {
    // A RetrofitError carries no response when no HTTP reply arrived, such as on a network
    // failure, so the status is logged only when a response exists.
    if (error.getResponse() != null) {
      AppLogger.builder("Login Failure: ").append(error.getResponse().getStatus()).toString();
    }
    LoginEvent logInEvent = new LoginEvent(false);
    logInEvent.autoLogin = false;
    logInEvent.className = PasswordChangeTask.class.getName();
    EventBusHolder.bus.post(logInEvent);
  }

  @Override
  public void success(Object o, Response response) {
    AuthSuccessResponse result = (AuthSuccessResponse) o;
    AppLogger.concatValue("QuavaRexAPIHandler success: ", result);
    // The biz id comes from the analytics config, not from the token, and goes only to the biz
    // info fetch below.
    String biz        = BaseApplication.analytics.getString("biz_id");
    String jwtToken   = result.token;
    String fullName, serverUsername, first_name, last_name, email, userBizId, phone, balance, points, t_key, jit,
        exp, iat;
    boolean phoneVerified, emailVerified;

    // decode the JWT claims
    JWT jwt = new JWT(result.token);
    serverUsername = jwt.getClaim("username").asString();
    first_name = jwt.getClaim("first_name").asString();
    last_name = jwt.getClaim("last_name").asString();
    email = jwt.getClaim("email").asString();
    userBizId = jwt.getClaim("userbiz_id").asString();
    phone = jwt.getClaim("phone").asString();
    balance = jwt.getClaim("balance").asString();
    points = jwt.getClaim("points").asString();
    t_key = jwt.getClaim("t_key").asString();
    phoneVerified = jwt.getClaim("phone_verified").asBoolean();
    emailVerified = jwt.getClaim("email_verified").asBoolean();
    jit = jwt.getClaim("jit").asString();
    exp = jwt.getClaim("exp").asString();
    iat = jwt.getClaim("iat").asString();

    // For a token "aaa.bbb.ccc" this gives "Bearer aaa.bbb.ccc", which is stored under base64value
    // and sent as the authorization value in the biz info call.
    String base64value = new StringBuilder("Bearer ").append(result.token).toString();
    fullName = AppLogger.join(first_name, " ", last_name);
    // Points the handler at the private preferences file named by AppConstants.TAG before editing,
    // so the editor below writes to that file.
    QuavaRexAPIHandler.setPreferences(handler,
        QuavaRexAPIHandler.getContext(handler).getSharedPreferences(AppConstants.TAG,
            Context.MODE_PRIVATE));
    SharedPreferences.Editor editor = QuavaRexAPIHandler.getPreferences(handler).edit();
    editor.putString("base64value", base64value);
    editor.putString("jwtToken", jwtToken);
    editor.putString("srvr_username", serverUsername);
    editor.putString("email", email);
    editor.putString("name", fullName);
    editor.putString("username", username);
    editor.putString("password", password);
    // This key gets the username the user typed, not a phone claim from the token.
    editor.putString("userbiz.phone", username);
    editor.putString("login.jit", jit);
    editor.putString("login.exp", exp);
    editor.putString("login.iat", iat);
    editor.putString("balance", balance);
    editor.putString("points", points);
    editor.putString("authKey", t_key);
    // commit writes synchronously, so the values are stored before the biz info fetch starts and
    // before the success event is posted.
    editor.commit();
    AppLogger.builderOf("Login Success: ", fullName, email, balance, exp).append(iat).toString();
    //to get all biz info of the newly logged in user
    // fetch biz info
    UserInfoApiService.fetchUserBizInfo(base64value, biz);
    LoginEvent logInEvent = new LoginEvent(true);
    logInEvent.autoLogin = false;
    logInEvent.className = PasswordChangeTask.class.getName();
    EventBusHolder.bus.post(logInEvent);
  }
}
