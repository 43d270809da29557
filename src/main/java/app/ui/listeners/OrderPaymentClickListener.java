/*
 * Click listener that submits the order through the payment activity's static submitOrder helper,
 * holding only a reference to that activity.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class OrderPaymentClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public OrderPaymentClickListener(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.submitOrder(this.activity);
    }
}
