/*
 * Dialog button handler that dismisses the dialog and then finishes the address form, so the
 * dialog closes before its activity ends.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class FinishAddressFormListener implements DialogInterface.OnClickListener {
    public final AddressFormActivity activity;

    public FinishAddressFormListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        activity.finish();
    }
}
