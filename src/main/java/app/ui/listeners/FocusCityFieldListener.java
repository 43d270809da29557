/*
 * Dialog button handler that moves focus to the address form's city field and then dismisses the
 * dialog, so the user can correct that field.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class FocusCityFieldListener implements DialogInterface.OnClickListener {
    public final AddressFormActivity activity;

    public FocusCityFieldListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        activity._cityTxt.requestFocus();
        dialogInterface.dismiss();
    }
}
