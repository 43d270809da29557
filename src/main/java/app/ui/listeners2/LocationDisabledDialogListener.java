/*
 * Dialog button handler on the landing screen that dismisses the dialog and then shows the
 * location-disabled message in the fragment's location error text view, making that view visible.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class LocationDisabledDialogListener implements DialogInterface.OnClickListener {

    private final NewtonLandingFragmentV3 newtonLandingFragment;

    public LocationDisabledDialogListener(NewtonLandingFragmentV3 newtonLandingFragment) {
        this.newtonLandingFragment = newtonLandingFragment;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        String errorMsg = newtonLandingFragment.getString(R.string.location_service_disabled_error_string);
        newtonLandingFragment._locationErrorTextView.setText(errorMsg);
        // The text is set before the view becomes visible, so the message never appears empty.
        newtonLandingFragment._locationErrorTextView.setVisibility(View.VISIBLE);
    }
}
