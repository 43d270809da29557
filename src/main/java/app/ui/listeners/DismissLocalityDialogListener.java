/*
 * Dialog button handler on the address form that only dismisses the dialog; the activity passed to
 * the constructor is not stored.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class DismissLocalityDialogListener implements DialogInterface.OnClickListener {
    public DismissLocalityDialogListener(AddressFormActivity addressFormActivity) {
        // Nop
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
