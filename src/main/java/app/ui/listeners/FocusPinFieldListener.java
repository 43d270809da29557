/*
 * Dialog button handler that focuses the address form's _pinTxt field and then dismisses the
 * dialog, returning the user to that field.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class FocusPinFieldListener implements DialogInterface.OnClickListener {
    public final AddressFormActivity activity;

    public FocusPinFieldListener(AddressFormActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int i) {
        activity._pinTxt.requestFocus();
        dialog.dismiss();
    }
}
