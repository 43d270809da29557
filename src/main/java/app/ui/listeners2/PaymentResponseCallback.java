/*
 * Retrofit callback for the payment confirmation request on the payment screen. A failure closes
 * the progress dialog and shows an error snackbar. On success the response state decides the path:
 * COMPLETED relabels the progress dialog, shows a success snackbar and passes the returned pid to
 * onOrderPlaced; any other state closes the dialog, shows a payment error alert and clears the
 * order-placed flag.
 */
package app.ui.listeners2;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;
import com.quavarex.whitelabel.commons.AppConstants;
import app.util.AppLogger;
import app.util.AppUtils;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PaymentResponseCallback implements Callback<PaymentCallbackResponse> {
    public final ChoosePaymentFragmentV3 fragment;

    public PaymentResponseCallback(ChoosePaymentFragmentV3 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        // The progress dialog may be null, so each use is guarded, and the getter is called again
        // for the dismiss.
        if (ChoosePaymentFragmentV3.getProgressDialog(fragment) != null)
            ChoosePaymentFragmentV3.getProgressDialog(fragment).dismiss();
        String logTag = ChoosePaymentFragmentV3.LOG_TAG;
        // The snackbar uses the error background colour resource.
        AppUtils.showSnackbar(fragment._choosePaymentLay, fragment.getString(R.string.order_trx_failed), fragment.getResources().getColor(R.color.snackbar_error_bg), 0);
    }

    @Override
    public void success(PaymentCallbackResponse paymentCallbackResponse, Response response) {
        String logTag = ChoosePaymentFragmentV3.LOG_TAG;
        AppLogger.builderOf("Post-callback state:: ").append(paymentCallbackResponse.getState()).toString();
        // The state is compared with == against COMPLETED, so only that exact constant counts as
        // success; every other value, including null, takes the error branch.
        if (paymentCallbackResponse.getState() == AppConstants.PaymentState.COMPLETED) {
            // On this path the dialog stays open and only its message changes to the placing-order
            // text.
            if (ChoosePaymentFragmentV3.getProgressDialog(fragment) != null)
            ChoosePaymentFragmentV3.getProgressDialog(fragment).setMessage(fragment.getString(R.string.payment_screen_placing_order_now));
            AppUtils.showSnackbar(fragment._choosePaymentLay, fragment.getString(R.string.payment_screen_transaction_successful), fragment.getResources().getColor(R.color.snackbar_info_bg), 0);
            // The pid field of the response is handed to the fragment as the placed order's
            // identifier.
            ChoosePaymentFragmentV3.onOrderPlaced(fragment, paymentCallbackResponse.pid);
        } else {
            if (ChoosePaymentFragmentV3.getProgressDialog(fragment) != null)
                ChoosePaymentFragmentV3.getProgressDialog(fragment).dismiss();
            // The last argument is null here.
            ChoosePaymentFragmentV3.showActionAlert(fragment, fragment.getString(R.string.payment_screen_payment_error), fragment.getString(R.string.payment_screen_payment_error_message), null);
            // Recording false keeps the fragment's order-placed state matching the failed payment.
            ChoosePaymentFragmentV3.setOrderPlaced(fragment, false);
        }
    }
}
