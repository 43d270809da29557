/*
 * Handles the server reply to a social login made through the handler. A failed request shows an
 * error toast and posts no event. A reply with success set saves the user data with the social
 * token, posts a successful LoginEvent tagged with the SocialAuthManager class name, fetches biz
 * info and records an analytics event. Any other reply shows the server's message.
 */
package app.auth.login;

import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SocialAuthResponse;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.commons.SocialAuthManager;
import com.quavarex.whitelabel.commons.network.QuavaRexAPIHandler;

import app.analytics.AnalyticsHub;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialLoginCallback implements Callback {
  public final QuavaRexAPIHandler handler;
  public final String email;
  public final String token;
  public final String provider;

  public SocialLoginCallback(QuavaRexAPIHandler handler, String email, String token, String provider) {
    this.handler = handler;
    this.email = email;
    this.token = token;
    this.provider = provider;
  }

  @Override
  public void failure(RetrofitError error) {
    // The same verify-OTP error text is shown for every kind of failure, HTTP or network.
    String msg = QuavaRexAPIHandler.getContext(handler).getResources().getString(R.string.verify_otp_error);
    Toast.makeText(QuavaRexAPIHandler.getContext(handler), msg, Toast.LENGTH_SHORT).show();
  }

  @Override
  public void success(Object o, Response response) {
    SocialAuthResponse result = (SocialAuthResponse) o;
    if (result.success) {
      String username = result.username;
      if (username != null) {
        // the phone number is the last underscore-separated part of the username
        String[] tmp = username.split("_");
        // For "ab_cd_9876543210" split gives ["ab","cd","9876543210"], so phone is "9876543210"; a
        // username with no underscore yields the whole username.
        String phone = tmp[tmp.length - 1];
        AppLogger.concatPair("phone taken from username : ", phone);
        result.username = email; // fix username
        AppLogger.builderWith("now user data -> phone = ", phone, " email ").append(email)
            .append(" username ").append(username).toString();
      }
      // The phone is only logged; the saved result carries the constructor's email as its
      // username.
      this.handler.saveSocialAuthUserData(result, this.token);
      LoginEvent logInEvent = new LoginEvent(true);
      logInEvent.autoLogin = false;
      logInEvent.className = SocialAuthManager.class.getName();
      EventBusHolder.bus.post(logInEvent);

      // fetch biz info
      String authHeader = AppUtils.getAuthHeader(QuavaRexAPIHandler.getContext(handler), true);
      UserInfoApiService.fetchUserBizInfo(authHeader, QuavaRexAPIHandler.getSession(handler).getString("biz_id"));
      // The analytics "username" field gets the response's phone field, and the provider passed to
      // the constructor is sent as the platform.
      AnalyticsHub.track("social-login-success", AppUtils.mapOf("platform", provider, "username", result.phone));
    } else {
      AppLogger.builder("Unhandled message from server ").append(result.message).toString();
      Toast.makeText(QuavaRexAPIHandler.getContext(handler), result.message, Toast.LENGTH_SHORT).show();
    }
  }
}
