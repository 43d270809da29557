/*
 * OK handler of the forgot-password failure dialog. It clears the error on the screen's mobile
 * number field, then dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class ClearMobileErrorListener implements DialogInterface.OnClickListener {
    public final ForgotPasswordFailureCallback parent;

    public ClearMobileErrorListener(ForgotPasswordFailureCallback parent) {
        this.parent = parent;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        parent.handler.forgotPassword._edtMobileNumLay.setError(null);
        dialog.dismiss();
    }
}
