/*
 * Sends a banner-clicked event to the analytics hub each time a banner view is clicked; no
 * navigation or view change happens here.
 */
package app.ui.listeners2;

import android.view.View;

import app.analytics.AnalyticsHub;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class BannerClickListener implements View.OnClickListener {

    public BannerClickListener(NewtonLandingFragmentV3 newtonLandingFragment) {
    }

    @Override
    public void onClick(View view) {
        AnalyticsHub.track("banner-clicked");
    }
}
