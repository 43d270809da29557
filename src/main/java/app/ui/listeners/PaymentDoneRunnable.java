/*
 * Runnable that reports a finished payment to the order payment activity held by a
 * SimplAuthListener, which posts it with runOnUiThread so onPaymentDone runs on the main thread.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentDoneRunnable implements Runnable {

    public final SimplAuthListener listener;
    public final String token;

    public PaymentDoneRunnable(SimplAuthListener listener, String token) {
        this.listener = listener;
        this.token = token;
    }

    @Override
    public void run() {
        // The event combines the order's trxId, the stored token and the payment amount with fixed
        // values for the remaining arguments.
        this.listener.activity.onPaymentDone(new PaymentDoneEvent(OrderPaymentActivity.getOrder(this.listener.activity).trxId,
                this.token, OrderPaymentActivity.getPaymentAmount(this.listener.activity),
                true, 0, "ordering", false, null));
    }

}
