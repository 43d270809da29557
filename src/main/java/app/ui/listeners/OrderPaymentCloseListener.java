/*
 * Dismisses its dialog when clicked and does nothing more.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class OrderPaymentCloseListener implements DialogInterface.OnClickListener {

    public OrderPaymentCloseListener(OrderSaveCallback orderSaveCallback) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
