/*
 * Swipe-to-refresh handler on the notifications screen that re-fetches the user's notifications
 * through UserInfoApiService under the request key given at construction.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.fragments.NotificationsFragment;

public class UserInfoRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final String requestKey;

    public UserInfoRefreshListener(NotificationsFragment fragment, String requestKey) {
        this.requestKey = requestKey;
    }

    @Override
    public void onRefresh() {
        // Unlike the offers refresh, no loading state is set before the fetch.
        UserInfoApiService.fetchUserNotifications(requestKey);
    }
}
