/*
 * Click handler that forwards taps on its view to OrderPaymentActivity.onPaymentActionClick for
 * the activity it was constructed with.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentActionClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public PaymentActionClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.onPaymentActionClick(activity);
    }
}
