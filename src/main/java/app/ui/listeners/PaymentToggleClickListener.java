/*
 * Click listener that calls togglePayment with false on the payment activity; it is the
 * counterpart of PaymentApplyClickListener, which passes true.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentToggleClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public PaymentToggleClickListener(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.togglePayment(this.activity, false);
    }
}
