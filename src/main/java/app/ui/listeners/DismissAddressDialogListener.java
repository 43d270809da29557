/*
 * Dialog button handler on the address form that only dismisses the dialog; the
 * AddressFormActivity passed in is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class DismissAddressDialogListener implements DialogInterface.OnClickListener {

    public DismissAddressDialogListener(AddressFormActivity activity) {
        //NOP
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
