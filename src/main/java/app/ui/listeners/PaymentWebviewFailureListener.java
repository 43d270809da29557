/*
 * Dialog button handler that reports the payment as failed with code 1, the server transaction id
 * and the transaction_failed text, then closes the payment screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.PaymentWebviewActivity;

public class PaymentWebviewFailureListener implements DialogInterface.OnClickListener {

    private final PaymentWebviewActivity activity;

    public PaymentWebviewFailureListener(PaymentWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.onPaymentError(PaymentWebviewActivity.getSrvrTxnId(activity), 1, activity.getString(R.string.transaction_failed));
        activity.finish();
    }

}
