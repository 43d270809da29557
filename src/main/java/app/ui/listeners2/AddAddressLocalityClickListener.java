/*
 * Click handler for the add-address locality field that shows the locality-is-fixed message string
 * through AppLogger, using the fragment's host activity.
 */
package app.ui.listeners2;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;
import app.util.AppLogger;

public class AddAddressLocalityClickListener implements View.OnClickListener {
    public final AddAddressFragmentV3 fragment;

    public AddAddressLocalityClickListener(AddAddressFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // The activity is read from the fragment's public field at click time rather than being
        // cached in this listener.
        AppCompatActivity hostActivity = fragment.activity;
        AppLogger.showMessage(fragment, R.string.address_form_locality_is_fixed,  hostActivity, 1);
    }
}
