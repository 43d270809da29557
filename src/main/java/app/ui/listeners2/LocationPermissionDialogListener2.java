/*
 * Dialog button handler on the store locator that closes the dialog, then asks for fine location
 * permission.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;

public class LocationPermissionDialogListener2 implements DialogInterface.OnClickListener {
    public final StoreLocatorFragment host;

    public LocationPermissionDialogListener2(StoreLocatorFragment storeLocatorFragment) {
        this.host = storeLocatorFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Requested through the fragment, so the answer goes to the fragment's
        // onRequestPermissionsResult, which must check request code 101.
        this.host.requestPermissions(new String[]{"android.permission.ACCESS_FINE_LOCATION"}, 101);
    }
}
