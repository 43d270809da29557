/*
 * Dialog button handler for the address form that moves input focus to the first address line
 * field and then closes the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressFormFocusDismissListener2 implements DialogInterface.OnClickListener{

    private final AddressFormActivity activity;

    public AddressFormFocusDismissListener2(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        // This needs _line1Txt to be bound on the activity before any click; a null field would
        // throw before the dismiss runs.
        activity._line1Txt.requestFocus();
        dialogInterface.dismiss();
    }

}
