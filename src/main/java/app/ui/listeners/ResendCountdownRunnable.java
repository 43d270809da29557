/*
 * Runs one tick of the signup screen's resend countdown, which AccountCreateCallback starts at 60.
 * Above one second it calls startResendCountdown with one second less. At one second it re-enables
 * the resend confirmation button and restores its text.
 */
package app.ui.listeners;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class ResendCountdownRunnable implements Runnable {

    public final NativeNewAccountActivity activity;

    public ResendCountdownRunnable(NativeNewAccountActivity activity) {
        this.activity = activity;
    }
    @Override
    public void run() {
        if (activity.resendCountdown > 1) {
            activity.startResendCountdown(activity.resendCountdown - 1);
            return;
        }
        activity._resendConfirmationButton.setEnabled(true);
        activity._resendConfirmationButton.setText(activity.getString(R.string.new_account_resend_confirmation_code));
    }
}
