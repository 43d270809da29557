/*
 * Dialog list listener that takes the payment gateway at the tapped position in the activity's
 * payment options, starts the reload payment, then dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

public class PaymentOptionDialogListener implements DialogInterface.OnClickListener {
    public final ReloadActivity activity;

    public PaymentOptionDialogListener(ReloadActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Get the selected gateway.
        String gateway = ReloadActivity.getPaymentOptions(activity).get(which);

        // Start the appropriate payment activity.
        if ("paytm".equals(gateway)) {
            ReloadActivity.startPayment(activity, true);
        } else {
            ReloadActivity.startPayment(activity, false);
        }
        dialog.dismiss();
    }
}
