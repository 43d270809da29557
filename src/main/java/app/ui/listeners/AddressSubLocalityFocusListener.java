/*
 * Dialog button handler that returns focus to the address form's sub-locality field without
 * clearing it and then closes the dialog, the same steps as AddressSubLocalityDialogListener.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressSubLocalityFocusListener implements DialogInterface.OnClickListener {

    public final AddressFormActivity activity;

    public AddressSubLocalityFocusListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity._subLocalityTxt.requestFocus();
        dialog.dismiss();
    }
}
