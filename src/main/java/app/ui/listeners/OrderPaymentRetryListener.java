/*
 * Retries the order from the payment screen when the dialog button is pressed. The work is handed
 * to OrderPaymentActivity.retryOrder with the stored activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class OrderPaymentRetryListener implements DialogInterface.OnClickListener {
    public final OrderPaymentActivity activity;

    public OrderPaymentRetryListener(OrderPaymentActivity orderPaymentActivity) {
        activity = orderPaymentActivity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderPaymentActivity.retryOrder(activity);
    }
}
