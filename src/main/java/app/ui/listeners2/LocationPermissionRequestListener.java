/*
 * Dialog button handler that dismisses the dialog and asks the location search fragment's host
 * activity for fine location with request code 101. It does what LocationPermissionDialogListener
 * does, but holds the fragment directly instead of a check listener.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quavarex.whitelabel.base.views.fragments.GooglePlacesLocationSearchFragment;

public class LocationPermissionRequestListener implements DialogInterface.OnClickListener {
    public final GooglePlacesLocationSearchFragment fragment;

    public LocationPermissionRequestListener(GooglePlacesLocationSearchFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityCompat.requestPermissions(GooglePlacesLocationSearchFragment.getHostActivity(fragment),
                new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                101);
    }
}
