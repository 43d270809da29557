/*
 * Runs one tick of the OTP resend countdown. While more than one second is left, it restarts the
 * countdown one second lower. At the last second it re-enables the resend layout, restores its
 * title and applies the secondary action color.
 */
package app.ui.listeners;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OtpVerificationActivity;

import app.util.AppLogger;

public class OtpCountdownRunnable implements Runnable {

    public final OtpVerificationActivity activity;

    public OtpCountdownRunnable(OtpVerificationActivity otpVerificationActivity) {
        this.activity = otpVerificationActivity;
    }
    @Override
    public void run() {
        // Example: starting at 3, the count goes to 2 and then 1, and a run at 1 re-enables resend
        // instead of counting down to 0.
        if (OtpVerificationActivity.getSecondsLeft(activity) > 1) {
            OtpVerificationActivity.startResendCountdown(activity, OtpVerificationActivity.getSecondsLeft(activity) - 1);
            return;
        }
        activity._resendOtpLay.setEnabled(true);
        activity._resendOtpTxt.setText(activity.getString(R.string.resend_otp_button_title));
        AppLogger.setTextColorRes(activity, R.color.action_btn_clr_secondary, activity._resendOtpTxt);
    }
}
