/*
 * Dialog button handler that dismisses the dialog and then finishes the order payment activity, so
 * choosing this button leaves the payment screen entirely.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentExitClickListener implements DialogInterface.OnClickListener {

    public final OrderPaymentActivity activity;

    public PaymentExitClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        this.activity.finish();
    }

}
