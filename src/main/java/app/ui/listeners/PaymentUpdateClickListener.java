/*
 * Click listener that recalculates the order totals through the payment activity's static
 * updateTotals helper.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentUpdateClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public PaymentUpdateClickListener(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.updateTotals(this.activity);
    }
}
