/*
 * Click handler that opens the landing fragment's place search. Unlike NewtonRefreshClickListener,
 * it leaves the tooltip as it is.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class NewtonToggleListener implements View.OnClickListener {
    public final NewtonLandingFragmentV3 host;

    public NewtonToggleListener(NewtonLandingFragmentV3 newtonLandingFragmentV3) {
        this.host = newtonLandingFragmentV3;
    }

    @Override
    public void onClick(View v) {
        this.host.openPlacesSearch();
    }
}
