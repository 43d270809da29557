/*
 * Dismiss handler for the address-save failure alert; it only closes the alert, leaving the form
 * for another try.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class SaveErrorDismissListener implements DialogInterface.OnClickListener {

    public SaveErrorDismissListener(AddressSaveCallback addressSaveCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
