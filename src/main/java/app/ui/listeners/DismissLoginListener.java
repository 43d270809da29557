/*
 * Dialog button handler that only dismisses the dialog; the AccountCreateCallback argument is
 * ignored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissLoginListener implements DialogInterface.OnClickListener {
    public DismissLoginListener(AccountCreateCallback parent) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
