/*
 * Click listener that calls togglePayment with true on the payment activity; it is the counterpart
 * of PaymentToggleClickListener, which passes false.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentApplyClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public PaymentApplyClickListener(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.togglePayment(this.activity, true);
    }
}
