/*
 * Dialog button handler that only dismisses the dialog; the AccountCreateCallback passed to the
 * constructor is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissLoginRedirectListener implements DialogInterface.OnClickListener {

    public DismissLoginRedirectListener(AccountCreateCallback parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
