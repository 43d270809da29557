/*
 * Requests a new OTP code. It stores an indeterminate progress dialog that cannot be cancelled on
 * the activity, then runs the activity's inner ResendOtpTask with an empty argument array, so the
 * task receives no parameters.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OtpVerificationActivity;

public class ResendOtpClickListener implements View.OnClickListener {

    public final OtpVerificationActivity activity;

    public ResendOtpClickListener(OtpVerificationActivity otpVerificationActivity) {
        this.activity = otpVerificationActivity;
    }
    @Override
    public void onClick(View v) {
        OtpVerificationActivity.setProgressDialog(activity, ProgressDialog.show(activity, "", activity.getString(R.string.verify_otp_requesting_new_confirmation_code), true, false));
        activity.new ResendOtpTask().execute(new String[0]);
    }
}
