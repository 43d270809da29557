/*
 * Dialog button handler that moves input focus to the address form's tag field before dismissing
 * the dialog, which puts the user back on that field.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressFormFocusDismissListener implements DialogInterface.OnClickListener {

    public final AddressFormActivity activity;

    public AddressFormFocusDismissListener(AddressFormActivity addressFormActivity) {
        this.activity = addressFormActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity._tagTxt.requestFocus();
        dialog.dismiss();
    }
}
