/*
 * Fills the shared FetchPastOrdersEvent from the V2 order history response, using its orders
 * field, and posts it on EventBusHolder.bus. On success only orders is written; orderStatuses and
 * networkError keep whatever values the caller set. On failure both list fields are cleared and
 * networkError is set, so a listener written against either response shape sees no data. A 401
 * reply returns without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchPastOrdersEvent;
import com.quavarex.whitelabel.base.models.network.OrderHistoryV2Response;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchPastOrdersV2Callback implements Callback<OrderHistoryV2Response> {
    public final FetchPastOrdersEvent event;

    public FetchPastOrdersV2Callback(OrderingApiService service, FetchPastOrdersEvent event) {
        this.event = event;
    }

    @Override
    public void success(OrderHistoryV2Response response, Response httpResponse) {
        // The orders list is stored by reference. It must be non-null, since its size() is read on
        // the next lines before posting.
        event.orders = response.orders;
        String tag = OrderingApiService.logTag;
        String.format("Past orders received:: %d", event.orders.size());
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // Unauthorized replies end handling here. The event is left untouched and no listener
            // is notified.
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        AppLogger.concat("Failed to fetch order history. Error=", error);
        // Both lists are cleared, not just orders. The event type is shared with the V1 callback,
        // and a reused event could otherwise still hold a statuses list from an earlier call.
        event.orderStatuses = null;
        event.orders = null;
        event.networkError = true;
        EventBusHolder.bus.post(event);
    }
}
