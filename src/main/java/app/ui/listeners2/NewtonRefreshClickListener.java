/*
 * Click handler on the landing fragment that opens place search, then dismisses the fragment's
 * tooltip so it does not stay over the search screen.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class NewtonRefreshClickListener implements View.OnClickListener {
    public final NewtonLandingFragmentV3 host;

    public NewtonRefreshClickListener(NewtonLandingFragmentV3 newtonLandingFragmentV3) {
        this.host = newtonLandingFragmentV3;
    }

    @Override
    public void onClick(View v) {
        this.host.openPlacesSearch();
        NewtonLandingFragmentV3.getToolTipLayout(this.host).dismiss();
    }
}
