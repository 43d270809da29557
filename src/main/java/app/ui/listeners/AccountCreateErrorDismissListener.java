/*
 * Dialog button handler for the registration-failed alert that AccountCreateCallback shows on a
 * 401 response; pressing it only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class AccountCreateErrorDismissListener implements DialogInterface.OnClickListener {

    public AccountCreateErrorDismissListener(AccountCreateCallback accountCreateCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
