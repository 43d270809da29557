/*
 * Dialog button handler for the address form that dismisses the dialog and then finishes
 * AddressFormActivity, which closes the form screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressFormDismissListener implements DialogInterface.OnClickListener {

    public final AddressFormActivity activity;

    public AddressFormDismissListener(AddressFormActivity addressFormActivity) {
        this.activity = addressFormActivity;
    }

    @Override
    public void onClick(final DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
