/*
 * Handles pull-to-refresh on a generic tab by stopping the swipe spinner straight away and then
 * asking the view to reload.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.views.fragments.GenericTabView;

public class GenericTabRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final GenericTabView view;

    public GenericTabRefreshListener(final GenericTabView view) {
        this.view = view;
    }

    @Override
    public void onRefresh() {
        // The spinner is turned off before refresh runs, so it does not wait for the reload to
        // finish.
        GenericTabView.getSwipeRefresh(view).setRefreshing(false);
        view.refresh();
    }
}
