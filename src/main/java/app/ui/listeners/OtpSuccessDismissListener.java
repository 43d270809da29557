/*
 * Dialog button handler that closes the dialog, then sets RESULT_OK on the activity that owns the
 * given VerifyOtpTask and finishes that activity, so the screen that started it for a result
 * receives success.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OtpVerificationActivity;

public class OtpSuccessDismissListener implements DialogInterface.OnClickListener {

    public final OtpVerificationActivity.VerifyOtpTask verifyTask;

    public OtpSuccessDismissListener(OtpVerificationActivity.VerifyOtpTask verifyOtpTask) {
        this.verifyTask = verifyOtpTask;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String tag = OtpVerificationActivity.TAG;
        verifyTask.activity.setResult(Activity.RESULT_OK);
        verifyTask.activity.finish();
    }

}
