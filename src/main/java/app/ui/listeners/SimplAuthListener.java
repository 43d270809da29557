/*
 * Receives the outcome of a transaction authorization, through SimplAuthorizeTransactionListener,
 * for the order payment screen. An error shows a payment-failed dialog and clears the in-progress
 * flag. Success reads the transaction token, logs it and hands it to a PaymentDoneRunnable that
 * runs on the UI thread.
 */
package app.ui.listeners;

import com.lansaro.android.sdk.SimplAuthorizeTransactionListener;
import com.lansaro.android.sdk.SimplTransactionAuthorization;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

import app.util.AppLogger;

public class SimplAuthListener implements SimplAuthorizeTransactionListener {

    public final OrderPaymentActivity activity;

    public SimplAuthListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onError(Throwable error) {
        OrderPaymentActivity.showErrorDialog(this.activity, this.activity.getString(R.string.payment_screen_simpl_payment_failed),
        this.activity.getString(R.string.payment_screen_simpl_payment_failed_message), null);
        OrderPaymentActivity.setPaymentInProgress(this.activity, false);
    }

    @Override
    public void onSuccess(SimplTransactionAuthorization authorization) {
        String trxToken = authorization.getTransactionToken();
        String tag = OrderPaymentActivity.TAG;
        AppLogger.join("Simpl trx token is:: ", trxToken);
        // Posting through runOnUiThread runs the payment-done step on the main thread, whichever
        // thread delivered this callback.
        this.activity.runOnUiThread(new PaymentDoneRunnable(this, trxToken));
    }

}
