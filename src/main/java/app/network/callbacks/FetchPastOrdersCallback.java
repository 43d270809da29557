/*
 * Delivers a user's past order statuses through the caller's FetchPastOrdersEvent, posted on
 * EventBusHolder.bus. On success the statuses list is stored and networkError is cleared. On
 * failure the list is nulled and networkError is set. The same event type is also filled by the V2
 * callback, which uses its orders field instead. A 401 reply returns without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchPastOrdersEvent;
import com.quavarex.whitelabel.base.models.network.OrderHistoryResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchPastOrdersCallback implements Callback<OrderHistoryResponse> {
    public final FetchPastOrdersEvent event;

    public FetchPastOrdersCallback(OrderingApiService service, FetchPastOrdersEvent event) {
        this.event = event;
    }

    @Override
    public void success(OrderHistoryResponse response, Response httpResponse) {
        // The list is stored as the same reference the response holds. response.statuses must be
        // non-null, because size() is called on it before the post.
        event.orderStatuses = response.statuses;
        // Cleared explicitly so that an event reused after a failed request reports success
        // correctly.
        event.networkError = false;
        String tag = OrderingApiService.logTag;
        String.format("Past orders received:: %d", event.orderStatuses.size());
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // On 401 the event is neither changed nor posted, so any screen waiting on it gets no
            // reply.
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        AppLogger.concat("Failed to fetch order history. Error=", error);
        // Nulling orderStatuses means a listener reading only the list still sees no data on
        // failure, rather than a stale list.
        event.orderStatuses = null;
        event.networkError = true;
        EventBusHolder.bus.post(event);
    }
}
