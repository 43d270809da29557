/*
 * Closes the dialog when its button is pressed, with no further action.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class OrderPaymentDismissListener implements DialogInterface.OnClickListener {
    public OrderPaymentDismissListener(OrderPaymentActivity paymentActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
