package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragment;

/**
 * Swipe-to-refresh handler for order history that fetches past orders again.
 */
public class OrderHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Order id given when the listener is created and used unchanged on every refresh.
     */
    public final String orderId;

    public OrderHistoryRefreshListener(OrderHistoryFragment fragment,String orderId) {
        this.orderId = orderId;
    }

    @Override
    public void onRefresh() {
        // Each refresh sends the same order id.
        OrderingApiService.fetchPastOrdersV2(orderId);
    }
}
