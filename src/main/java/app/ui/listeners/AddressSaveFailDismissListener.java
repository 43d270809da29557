/*
 * Dialog button handler for the address-save-failed alert shown by AddressSaveCallback; pressing
 * it only dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class AddressSaveFailDismissListener implements DialogInterface.OnClickListener {

    public AddressSaveFailDismissListener(AddressSaveCallback addressSaveCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
