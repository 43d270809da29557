/*
 * Dialog button handler that only dismisses the dialog it is attached to; the fragment passed to
 * the constructor is not kept.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressCancelListener implements DialogInterface.OnClickListener {

    public AddAddressCancelListener(AddAddressFragmentV3 addAddressFragmentV3) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
