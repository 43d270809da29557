/*
 * Dialog button handler on the landing screen that closes the dialog and asks for fine location
 * permission.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class LocationPermissionClickListener2 implements DialogInterface.OnClickListener {
    public final NewtonLandingFragmentV3 fragment;

    public LocationPermissionClickListener2(NewtonLandingFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // Requesting through the fragment makes Android deliver the outcome to the fragment's
        // permission-result callback with request code 101.
        fragment.requestPermissions(new String[] {Manifest.permission.ACCESS_FINE_LOCATION}, 101);
    }
}
