/*
 * Click handler on the checkout summary that places the order by calling
 * OrderCheckoutSummaryActivity's static placeOrder for the held activity.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class OrderCheckoutClickListener implements View.OnClickListener{

    private final OrderCheckoutSummaryActivity activity;

    public OrderCheckoutClickListener(OrderCheckoutSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        OrderCheckoutSummaryActivity.placeOrder(activity);
    }
}
