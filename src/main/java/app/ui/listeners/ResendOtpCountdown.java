/*
 * Runs one tick of the OTP resend countdown on the social sign-up screen. While the counter is
 * above 1 it calls startCountDown with one less; at 1 or below it re-enables the resend button and
 * restores its normal title and color.
 */
package app.ui.listeners;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.SocialAuthRegActivity;

import app.util.AppLogger;

public class ResendOtpCountdown implements Runnable {
  public final SocialAuthRegActivity activity;

  public ResendOtpCountdown(SocialAuthRegActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    if (SocialAuthRegActivity.getResendCountDown(activity) > 1) {
      SocialAuthRegActivity.startCountDown(activity, SocialAuthRegActivity.getResendCountDown(activity) - 1);
    } else {
      activity.resendVerificationCodeView.setEnabled(true);
      activity.resendVerificationCodeView.setText(activity.getString(R.string.resend_otp_button_title));
      AppLogger.setTextColorRes(activity, R.color.action_btn_clr_secondary, activity.resendVerificationCodeView);
    }
  }
}
