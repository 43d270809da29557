/*
 * Pull-to-refresh handler for the landing fragment that forces a full reload of its views.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;

public class NewtonLandingRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final NewtonLandingFragmentV3 host;

    public NewtonLandingRefreshListener(NewtonLandingFragmentV3 newtonLandingFragmentV3) {
        this.host = newtonLandingFragmentV3;
    }

    @Override
    public void onRefresh() {
        // The spinner is stopped at once instead of after loading, so it never stays on if
        // initViews loads nothing.
        this.host._swipeRefreshLayout.setRefreshing(false);
        // The force-refresh flag is raised before initViews runs, so anything initViews reads
        // during this pass sees it set.
        NewtonLandingFragmentV3.getForceRefresh(this.host).set(true);
        this.host.initViews();
    }
}
