/*
 * Starts OTP verification when the continue button is tapped, using the code typed into the
 * activity's _otp field.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OtpVerificationActivity;

import app.util.AppUtils;

public class OtpContinueClickListener implements View.OnClickListener {

    public final OtpVerificationActivity activity;

    public OtpContinueClickListener(OtpVerificationActivity otpVerificationActivity) {
        this.activity = otpVerificationActivity;
    }
    @Override
    public void onClick(View v) {
        String enteredOtp = activity._otp.getText().toString();
        String tag = OtpVerificationActivity.TAG;
        String message = "clicked on continue " + enteredOtp;
        // An empty or blank code is ignored without any message. Otherwise, before VerifyOtpTask
        // runs with the code as its only argument, an indeterminate progress dialog that cannot be
        // cancelled and shows the code is stored on the activity.
        if (!AppUtils.isEmptyOrBlank(enteredOtp, true)) {
            OtpVerificationActivity.setProgressDialog(activity, ProgressDialog.show(activity, "", activity.getString(R.string.verify_otp_validating_pin) + enteredOtp, true, false));
            // VerifyOtpTask is an inner class, so it has to be created through the activity
            // instance.
            OtpVerificationActivity.VerifyOtpTask verifyTask = activity.new VerifyOtpTask();
            String[] otpArgs = {enteredOtp};
            verifyTask.execute(otpArgs);
        }
    }

}
