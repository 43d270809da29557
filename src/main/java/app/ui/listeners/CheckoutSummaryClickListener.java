/*
 * Click handler for the checkout summary screen that passes the click straight to
 * OrderCheckoutSummaryActivity.submitOrder for the activity it was built with.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class CheckoutSummaryClickListener implements View.OnClickListener {
    public final OrderCheckoutSummaryActivity activity;

    public CheckoutSummaryClickListener(OrderCheckoutSummaryActivity orderCheckoutSummaryActivity) {
        this.activity = orderCheckoutSummaryActivity;
    }
    @Override
    public void onClick(View v) {
        OrderCheckoutSummaryActivity.submitOrder(activity);
    }
}
