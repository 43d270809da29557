/*
 * Handles the server reply to a social authentication step started from a SocialAuthManager
 * screen. A failed request hides progress if the screen is still alive, shows a toast matching the
 * pending action, and always starts a social logout. A successful reply saves the login and posts
 * a LoginEvent. Otherwise the reply's message picks the next step: opening SocialAuthRegActivity
 * for phone entry or OTP, switching the current registration screen into PIN confirmation, showing
 * an error toast, or logging out. Each branch of success hides the progress indicator.
 */
package app.util;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SocialAuthResponse;
import com.quavarex.whitelabel.base.models.SocialAuthUserDetails;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.SocialAuthRegActivity;
import com.quavarex.whitelabel.commons.SocialAuthManager;

import app.analytics.AnalyticsHub;
import app.util.AppLogger;
import app.tasks.LogoutTask;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialAuthCallback implements Callback {
    public final SocialAuthManager     manager;
    public final String                email;
    public final SocialAuthUserDetails userDetails;

    public SocialAuthCallback(SocialAuthManager manager, String email, SocialAuthUserDetails userDetails) {
        this.manager = manager;
        this.email = email;
        this.userDetails = userDetails;
    }

    @Override
    public void failure(RetrofitError error) {
        // Progress is not touched on a finishing activity; the logout below runs either way.
        if (!manager.isFinishing()) {
            manager.showProgress(false);
        }
        // Only the verify_otp and check_phone actions get a toast; any other action, or a null
        // one, gets just the logout.
        if (userDetails.action != null && userDetails.action.equals("verify_otp")) {
            Toast.makeText(manager, manager.getResources().getString(R.string.verify_otp_error), Toast.LENGTH_SHORT).show();
        }
        if (userDetails.action != null && userDetails.action.equals("check_phone")) {
            Toast.makeText(manager, manager.getResources().getString(R.string.phone_num_check_error), Toast.LENGTH_SHORT).show();
        }
        // SocialLogoutTask is an inner class, so it is created through the manager instance.
        manager.new SocialLogoutTask().execute();
    }

    @Override
    public void success(Object o, Response response) {
        SocialAuthResponse result = (SocialAuthResponse) o;
        AppLogger.builder("SocialAuth response:: success=").append(result.success).append(" | message=")
                .append(result.message).toString();
        if (result.success) {
            manager.showProgress(false);
            String username = result.username;
            if (username != null) {
                // the phone number is the last underscore-separated part of the username
                String[] tmp = username.split("_");
                // For "ab_cd_9876543210" phone is "9876543210"; it is only logged, and the result
                // saved below carries the constructor's email as its username.
                String phone = tmp[tmp.length - 1];
                AppLogger.concatPair("phone taken from username : ", phone);
                result.username = email; // fix username
                AppLogger.builderWith("now user data -> phone = ", phone, " email ").append(email).append(" username ")
                        .append(username).toString();
            }
            manager.saveLoginResponse(result, userDetails.social_auth_token);
            LoginEvent logInEvent = new LoginEvent(true);
            logInEvent.autoLogin = false;
            logInEvent.className = SocialAuthManager.class.getName();
            EventBusHolder.bus.post(logInEvent);

            // fetch biz info
            String authHeader = AppUtils.getAuthHeader(manager.getApplicationContext(), true);
            UserInfoApiService.fetchUserBizInfo(authHeader, manager.remoteConfig.getString("biz_id"));
            AnalyticsHub.track("social-login-success", AppUtils.mapOf("platform", userDetails.provider, "username", result.phone));
        } else if (result.message.equals("phone_number_required")) {
            manager.showProgress(false);
            // Opens the registration screen with phone entry on, passing the same social user
            // details and the phone_number_required action.
            Intent intent = new Intent(manager, SocialAuthRegActivity.class);
            intent.putExtra("social_user", userDetails);
            intent.putExtra("phone", true);
            intent.putExtra("social_login_type", "social_login");
            intent.putExtra("action", "phone_number_required");
            manager.startActivity(intent);
        } else if (result.message.equals("new_registration_required")) {
            // This branch and the otp_sent branch cast the manager to SocialAuthRegActivity, so
            // these messages must only reach a callback built from that screen; any other manager
            // makes the cast throw ClassCastException.
            manager.showProgress(false);
            ((SocialAuthRegActivity) manager).createAccount(userDetails);
        } else if (result.message.equals("otp_sent")) {
            manager.showProgress(false);
            SocialAuthRegActivity act = (SocialAuthRegActivity) manager;
            // Setting both the text and the tag to the confirm-pin string puts the submit button
            // into PIN confirmation; phone and email inputs are then locked and the PIN and resend
            // views are shown.
            act.submitButton.setText(manager.getResources().getString(R.string.social_auth_confirm_pin));
            act.submitButton.setTag(manager.getResources().getString(R.string.social_auth_confirm_pin));
            act.phoneInputLayout.setEnabled(false);
            act.emailInputLayout.setEnabled(false);
            act.confirmationPinLayout.setVisibility(View.VISIBLE);
            act.confirmationPinInputLayout.setVisibility(View.VISIBLE);
            act.confirmationPinInputLayout.setEnabled(true);
            act.resendVerificationCodeView.setVisibility(View.VISIBLE);
            act.resendVerificationCodeView.setEnabled(true);
            act.otpResendLayout.setVisibility(View.VISIBLE);
            act.action = "otp_sent";
        } else if (result.message.equals("userbiz_phone_not_validated")) {
            manager.showProgress(false);
            // An account stored as created_pending_activation is sent on with the
            // userbiz_phone_not_validated action; any other state, or none, goes to phone entry
            // with the phone_num_missing_locally action.
            if(manager.prefs.contains("newAccountState") && (manager.prefs.getString("newAccountState", "").equals("created_pending_activation"))) {
                Intent otpIntent = new Intent(manager, SocialAuthRegActivity.class);
                otpIntent.putExtra("social_user", userDetails);
                otpIntent.putExtra("true", true);
                otpIntent.putExtra("social_login_type", "social_login");
                otpIntent.putExtra("action", "userbiz_phone_not_validated");
                manager.startActivity(otpIntent);
            } else {
                Intent phoneIntent = new Intent(manager, SocialAuthRegActivity.class);
                phoneIntent.putExtra("social_user", userDetails);
                phoneIntent.putExtra("phone", true);
                phoneIntent.putExtra("social_login_type", "social_login");
                phoneIntent.putExtra("action",
                        "userbiz_phone_not_validated_phone_num_missing_locally");
                manager.startActivity(phoneIntent);
            }
        } else if (result.message.equals("invalid_otp")) {
            manager.showProgress(false);
            // A wrong OTP only shows a toast; the screen is left as it is.
            Toast.makeText(manager, manager.getResources().getString(R.string.otp_wrong), Toast.LENGTH_SHORT).show();
        } else if (result.message.equals("invalid_phone_number")) {
            manager.showProgress(false);
            Toast.makeText(manager, manager.getResources()
                    .getString(R.string.err_social_auth_invalid_phone), Toast.LENGTH_LONG)
                    .show();
        } else if (result.message.equals("email_check_failed")) {
            manager.showProgress(false);
            // A failed email check logs out through LogoutTask, not SocialLogoutTask.
            new LogoutTask(manager).execute();
        } else {
            manager.showProgress(false);
            // Any message not matched above is logged and shown to the user as it is.
            AppLogger.builder("Unhandled message from server ").append(result.message).toString();
            Toast.makeText(manager, result.message, Toast.LENGTH_SHORT).show();
        }
    }
}
