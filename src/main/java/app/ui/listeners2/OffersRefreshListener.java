/*
 * Swipe-to-refresh handler for the offers screen that puts the fragment into its loading state and
 * re-requests offers under a fixed request key.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.services.network.OffersApiService;
import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;

public class OffersRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Supplied at construction and reused unchanged on every refresh.
     */
    public final String requestKey;
    public final OffersFragmentV3 fragment;

    public OffersRefreshListener(OffersFragmentV3 fragment, String requestKey) {
        this.fragment = fragment;
        this.requestKey = requestKey;
    }

    @Override
    public void onRefresh() {
        // The loading state is set before the request is made.
        fragment.showLoadingState();
        OffersApiService.requestOffers(requestKey);
    }
}
