/*
 * Handler for the email-required alert in sign-up; it only dismisses the dialog and ignores its
 * constructor argument.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissEmailDialogListener implements DialogInterface.OnClickListener {
    public DismissEmailDialogListener(SubmitNewAccountClickListener parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
