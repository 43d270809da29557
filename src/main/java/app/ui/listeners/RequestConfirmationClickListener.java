/*
 * Requests a new confirmation code during sign-up. It shows a non-cancelable progress dialog,
 * stores it in activity.progressDialog and starts the activity's ResendOtpTask.
 */
package app.ui.listeners;

import android.app.ProgressDialog;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class RequestConfirmationClickListener implements View.OnClickListener {
    public final NativeNewAccountActivity activity;

    public RequestConfirmationClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.progressDialog = ProgressDialog.show(activity, "", activity.getString(R.string.new_account_screen_requesting_confirmation_code), true, false);
        // ResendOtpTask is an inner class of the activity, hence activity.new; each click builds a
        // fresh task.
        activity.new ResendOtpTask().execute();
    }
}
