/*
 * Delivers one order's details, fetched for orderId, through the caller's FetchOrderDetailEvent on
 * EventBusHolder.bus. On success the whole OrderDetailResponse is stored and networkError is
 * cleared. On failure orderData is cleared and networkError is set. Both paths post the same event
 * object, so the pair of fields is always consistent when a listener reads it. A 401 reply returns
 * early and posts nothing.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchOrderDetailEvent;
import com.quavarex.whitelabel.base.models.network.OrderDetailResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchOrderDetailCallback implements Callback<OrderDetailResponse> {
    public final FetchOrderDetailEvent event;
    /**
     * Appears only in the success log text. Listeners see the order through orderData, not through
     * this value.
     */
    public final int orderId;

    public FetchOrderDetailCallback(OrderingApiService service, FetchOrderDetailEvent event, int orderId) {
        this.event = event;
        this.orderId = orderId;
    }

    @Override
    public void success(OrderDetailResponse response, Response httpResponse) {
        event.orderData = response;
        // The reset is needed because the event comes from the caller. If it had been used for an
        // earlier failed request, it would otherwise still report networkError = true beside valid
        // orderData.
        event.networkError = false;
        String tag = OrderingApiService.logTag;
        AppLogger.builder("Retrieved order detail for id=").append(orderId).toString();
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // Unauthorized replies stop here without touching or posting the event. Other HTTP
            // statuses, and errors with no reply, continue to the failure branch.
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        String message = "Failed to fetch order detail. Error=" + error;
        error.printStackTrace();
        // orderData is nulled so that a listener checking only orderData also sees the failure,
        // even if the event held data from an earlier call.
        event.orderData = null;
        event.networkError = true;
        EventBusHolder.bus.post(event);
    }
}
