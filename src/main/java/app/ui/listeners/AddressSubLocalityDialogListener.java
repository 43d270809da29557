/*
 * Dialog button handler for the address form that puts focus back on the sub-locality field,
 * keeping its text, then dismisses the dialog; AddressSubLocalityFocusListener does the same
 * steps.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressSubLocalityDialogListener implements DialogInterface.OnClickListener {

    public final AddressFormActivity activity;

    public AddressSubLocalityDialogListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity._subLocalityTxt.requestFocus();
        dialog.dismiss();
    }
}
