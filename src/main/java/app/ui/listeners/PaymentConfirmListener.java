/*
 * Accept handler of a payment confirm dialog: it records on the activity that the user confirmed,
 * then submits the order and dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentConfirmListener implements DialogInterface.OnClickListener{
    public final OrderPaymentActivity activity;
    public PaymentConfirmListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        OrderPaymentActivity.setUserConfirmed(activity, true);
        OrderPaymentActivity.submitOrder(activity);
        dialog.dismiss();
    }

}
