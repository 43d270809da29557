/*
 * Dialog button handler for the address form that empties the sub-locality text field, moves focus
 * into it so the user can retype it, and then dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressClearSubLocalityListener implements DialogInterface.OnClickListener {

    public final AddressFormActivity activity;

    public AddressClearSubLocalityListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity._subLocalityTxt.setText("");
        this.activity._subLocalityTxt.requestFocus();
        dialog.dismiss();
    }
}
