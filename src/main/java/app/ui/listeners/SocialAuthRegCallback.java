/*
 * Retrofit callback for the social sign-up request. A reply with success true moves the screen
 * into PIN confirmation: the contact fields lock, the PIN and resend areas appear, the submit
 * button changes its label and a 60-step resend countdown starts. A reply with success false wipes
 * saved login and new-account data and offers to go to login. A request error clears login data
 * and reports according to the HTTP status.
 */
package app.ui.listeners;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.UserCreateResponse;
import com.quavarex.whitelabel.base.views.activities.SocialAuthRegActivity;
import com.quavarex.whitelabel.commons.AppConstants;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class SocialAuthRegCallback implements Callback {
  public final SocialAuthRegActivity activity;

  public SocialAuthRegCallback(SocialAuthRegActivity activity) {
    this.activity = activity;
  }

  @Override public void success(Object o, Response response) {
    UserCreateResponse userCreateResponse = (UserCreateResponse) o;
    // All UI work is skipped when the activity is finishing, because its views and progress dialog
    // belong to a closing screen.
    if (!activity.isFinishing()) {
      if (SocialAuthRegActivity.getProgressDialog(activity) != null) {
        SocialAuthRegActivity.getProgressDialog(activity).dismiss();
      }
      if (userCreateResponse.success) {
        // Disabling phone and email keeps the user from changing the contact details while the PIN
        // step is shown.
        activity.phoneInputLayout.setEnabled(false);
        activity.emailInputLayout.setEnabled(false);
        activity.confirmationPinLayout.setVisibility(View.VISIBLE);
        activity.otpResendLayout.setVisibility(View.VISIBLE);
        activity.confirmationPinInputLayout.requestFocus();

        activity.submitButton.setText(activity.getResources().getString(R.string.social_auth_confirm_pin));
        activity.submitButton.setTag(activity.getResources().getString(R.string.social_auth_confirm_pin));

        // Start the OTP resend countdown.
        SocialAuthRegActivity.startCountDown(activity, 60);
        // Focus moves to the PIN edit text after the countdown starts, and this later request wins
        // over the layout focus requested above.
        SocialAuthRegActivity.getConfirmationPinEditText(activity).requestFocus();
        AppLogger.showSnackbar(activity, R.color.snackbar_info_bg, activity.emailInputLayout,
            activity.getString(R.string.new_account_screen_enter_otp), Snackbar.LENGTH_LONG);
        // Tracks the start of sign-up with the user's email and the social provider taken from the
        // stored user details.
        AnalyticsHub.track("social-signup-start",
            AppUtils.mapOf("username", SocialAuthRegActivity.getEmail(activity), "platform",
                SocialAuthRegActivity.getUserDetails(activity).provider));
      } else {
        // The reply's success flag is false. Saved login data and the four newAccountState entries
        // are removed before the err_account_exists alert, so no partial sign-up state is kept.
        AppUtils.clearLoginData(activity);
        SharedPreferences sharedPreferences =
            activity.getApplicationContext().getSharedPreferences(AppConstants.TAG,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove("newAccountState");
        editor.remove("newAccountState.mobileNumber");
        editor.remove("newAccountState.email");
        editor.remove("newAccountState.name");
        // commit writes synchronously, so the keys are gone before the dialog appears.
        editor.commit();
        // The dialog can't be cancelled, so the user must choose login or cancel, each handled by
        // a listener holding this callback.
        new AlertDialog.Builder(activity).setMessage(
            SocialAuthRegActivity.getSettings(activity).getValue("err_account_exists"))
            .setCancelable(false)
            .setPositiveButton(activity.getString(R.string.new_account_login_page),
                new SocialAuthSignupListener(this))
            .setNegativeButton(activity.getString(R.string.cancel_alert_action_title),
                new SocialAuthDismissListener(this))
            .create()
            .show();
      }
    }
  }
  @Override public void failure(RetrofitError error) {
    // Login data is cleared before the finishing check, so it is cleared even when the screen is
    // closing.
    AppUtils.clearLoginData(activity);
    if (activity.isFinishing()) {
      return;
    }
    if (SocialAuthRegActivity.getProgressDialog(activity) != null) {
      SocialAuthRegActivity.getProgressDialog(activity).dismiss();
    }
    // A null response means no HTTP reply arrived, so a connection message is shown instead of an
    // alert.
    if (error.getResponse() == null) {
      AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity.phoneInputLayout,
          "Could not connect to our server. Please try again.", Snackbar.LENGTH_SHORT);
    } else if (error.getResponse().getStatus() == 400) {
      // Statuses 400 and 401 show the same alert text. The accept button gets
      // SocialAuthCancelListener for 400 and SocialAuthCloseListener for 401.
      AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_registration_failed),
          activity.getString(R.string.alert_registration_error_msg),
          activity.getString(R.string.accept_alert_action_title), new SocialAuthCancelListener(this),
          null, null);
    } else if (error.getResponse().getStatus() == 401) {
      AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_registration_failed),
          activity.getString(R.string.alert_registration_error_msg),
          activity.getString(R.string.accept_alert_action_title), new SocialAuthCloseListener(this),
          null, null);
    } else {
      // Any other status, such as 500, shows the can't-connect message.
      AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity.phoneInputLayout,
          activity.getString(R.string.api_error_cant_connect_to_internet), Snackbar.LENGTH_SHORT);
    }
  }
}
