/*
 * Dialog button handler that dismisses the dialog and fills the new-account activity's email
 * choices from getPossibleEmails(false), the counterpart of AccountCreateClickListener, which
 * passes true.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.NativeNewAccountActivity;

public class AccountNoClickListener implements DialogInterface.OnClickListener {

    public final NativeNewAccountActivity activity;

    public AccountNoClickListener(NativeNewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.setupEmailChoices(this.activity.getPossibleEmails(false));
    }

}
