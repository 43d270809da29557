/*
 * Swipe-to-refresh handler for NewAccountActivity that stops the refresh spinner at once and then
 * calls the activity's refresh, so the spinner does not stay visible during reloading.
 */
package app.ui.listeners;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.views.activities.NewAccountActivity;

public class NewAccountRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final NewAccountActivity activity;

    public NewAccountRefreshListener(NewAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRefresh() {
        NewAccountActivity.getRefreshLayout(activity).setRefreshing(false);
        activity.refresh();
    }
}
