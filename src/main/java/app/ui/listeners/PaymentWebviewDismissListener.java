/*
 * Dialog button handler for the payment web view that only dismisses the clicked dialog and leaves
 * the payment screen open.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;

public class PaymentWebviewDismissListener implements DialogInterface.OnClickListener {

    public PaymentWebviewDismissListener(PaymentWebviewActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
