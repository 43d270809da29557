/*
 * Click handler that starts the payment flow of the order payment screen by passing the activity
 * to OrderPaymentActivity.startPayment.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentClickListener implements View.OnClickListener {

    public final OrderPaymentActivity activity;

    public PaymentClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.startPayment(this.activity);
    }
}
