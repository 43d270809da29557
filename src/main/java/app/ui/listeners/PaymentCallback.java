/*
 * Retrofit callback for the payment-callback request of the order payment screen. A COMPLETED
 * state switches the progress dialog to a placing-order message, shows a success snackbar and
 * places the order with the returned pid. Any other state closes the dialog, shows a payment error
 * dialog and clears the payment-in-progress flag. A network failure closes the dialog and shows an
 * error snackbar.
 */
package app.ui.listeners;

import android.widget.LinearLayout;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.commons.AppConstants;

import app.util.AppLogger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentCallback implements Callback<PaymentCallbackResponse> {

    public final OrderPaymentActivity activity;

    public PaymentCallback(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void success(PaymentCallbackResponse data, Response response) {

        String tag = OrderPaymentActivity.TAG;
        AppLogger.newBuilder("Post-callback state:: ").append(data.getState()).toString();
        if (data.getState() == AppConstants.PaymentState.COMPLETED) {
            // The progress dialog stays open on success, with a new message, while order placement
            // follows.
            if (OrderPaymentActivity.getProgressDialog(this.activity) != null) {
                OrderPaymentActivity.getProgressDialog(this.activity).setMessage(this.activity.getString(R.string.payment_screen_placing_order_now));
            }
            AppLogger.showSnackbar(activity, R.color.snackbar_info_bg, activity._deliveryOptsRow, activity.getString(R.string.payment_screen_transaction_successful), 0);
            OrderPaymentActivity.placeOrder(this.activity, data.pid);
        } else {
            if (OrderPaymentActivity.getProgressDialog(this.activity) != null) {
                OrderPaymentActivity.getProgressDialog(this.activity).dismiss();
            }
            OrderPaymentActivity.showErrorDialog(this.activity, this.activity.getString(R.string.payment_screen_payment_error),
            this.activity.getString(R.string.payment_screen_payment_error_message), null);
            // Only this branch resets the in-progress flag; the network-failure path leaves it
            // unchanged.
            OrderPaymentActivity.setPaymentInProgress(this.activity, false);
        }
    }

    @Override
    public void failure(RetrofitError error) {
        if (OrderPaymentActivity.getProgressDialog(this.activity) != null) {
            OrderPaymentActivity.getProgressDialog(this.activity).dismiss();
        }
        String tag = OrderPaymentActivity.TAG;
        this.activity.getString(R.string.payment_screen_transaction_failed);
        // The snackbar is anchored on the delivery options row and passed 0 as its last argument,
        // the same as on the success path.
        AppLogger.showSnackbar(activity, R.color.snackbar_error_bg, activity._deliveryOptsRow, activity.getString(R.string.order_trx_failed), 0);
    }
}
