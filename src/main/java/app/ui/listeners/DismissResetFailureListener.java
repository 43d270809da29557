/*
 * Button handler of the reset-failure alert from ResetPasswordCallback; it only dismisses, and the
 * parent argument is ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissResetFailureListener implements DialogInterface.OnClickListener {
    public DismissResetFailureListener(ResetPasswordCallback parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
