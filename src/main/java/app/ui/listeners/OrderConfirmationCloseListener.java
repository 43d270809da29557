/*
 * Click handler on the order confirmation screen that closes it by finishing the activity.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderConfirmationActivity;

public class OrderConfirmationCloseListener implements View.OnClickListener{

    private final OrderConfirmationActivity activity;

    public OrderConfirmationCloseListener(OrderConfirmationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
