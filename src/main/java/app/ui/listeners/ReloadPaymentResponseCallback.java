/*
 * Retrofit callback for a reload payment whose success and failure handlers both do nothing, so
 * the response is discarded. The activity passed to the constructor is not kept.
 */
package app.ui.listeners;

import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReloadPaymentResponseCallback implements Callback<PaymentCallbackResponse> {
    public ReloadPaymentResponseCallback(ReloadActivity activity) {
        super();
    }

    @Override
    public void success(PaymentCallbackResponse paymentCallbackResponse, Response response) {
    }

    @Override
    public void failure(RetrofitError error) {

    }
}
