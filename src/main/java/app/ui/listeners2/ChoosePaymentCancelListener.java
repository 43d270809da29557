/*
 * Dialog button listener that only dismisses its dialog; the order-save callback passed in is not
 * kept.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class ChoosePaymentCancelListener implements DialogInterface.OnClickListener {
    public ChoosePaymentCancelListener(final OrderSaveCallback parent) {
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        dialog.dismiss();
    }
}
