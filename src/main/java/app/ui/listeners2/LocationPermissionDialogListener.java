/*
 * Accept button handler for the location explanation dialog. It dismisses the dialog and requests
 * fine location for the owning check listener's fragment, using request code 101 like the check
 * listener's direct request.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

public class LocationPermissionDialogListener implements DialogInterface.OnClickListener {
    public final LocationPermissionCheckListener owner;

    public LocationPermissionDialogListener(LocationPermissionCheckListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(GooglePlacesLocationSearchFragment.getHostActivity(owner.fragment),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                101);
    }
}
