/*
 * Dialog button handler that hides the landing screen's location error text, records that location
 * settings were shown, and opens the system location settings screen.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class LocationSettingsClickListener2 implements DialogInterface.OnClickListener {
    public final NewtonLandingFragmentV3 fragment;

    public LocationSettingsClickListener2(NewtonLandingFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        fragment._locationErrorTextView.setVisibility(View.GONE);
        // The flag is set before launching settings, so it is already true when the user returns
        // to the fragment.
        NewtonLandingFragmentV3.setLocationSettingShown(fragment, true);

        // ACTION_LOCATION_SOURCE_SETTINGS is the platform action for the device location settings
        // page.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
        fragment.startActivity(intent);
        dialog.dismiss();
    }
}
