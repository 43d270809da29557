/*
 * Dialog button handler for the address form whose only effect is dismissing the dialog that was
 * clicked, whichever button was pressed.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;

public class AddressFormDismissListener2 implements DialogInterface.OnClickListener {

    public AddressFormDismissListener2(AddressFormActivity activity) {
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
