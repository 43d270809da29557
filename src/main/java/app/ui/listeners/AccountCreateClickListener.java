/*
 * Dialog button handler that closes the dialog, then fills the new-account activity's email
 * choices from getPossibleEmails called with true.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class AccountCreateClickListener implements DialogInterface.OnClickListener {

    public final NativeNewAccountActivity activity;

    public AccountCreateClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The true flag is the only difference from AccountNoClickListener, which passes false.
        this.activity.setupEmailChoices(this.activity.getPossibleEmails(true));
    }

}
