/*
 * Click handler that forwards taps on its view to OrderPaymentActivity.onPaymentConfirmClick for
 * the activity it was constructed with.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentConfirmClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public PaymentConfirmClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.onPaymentConfirmClick(activity);
    }
}
