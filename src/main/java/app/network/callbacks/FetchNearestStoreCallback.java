/*
 * Delivers the nearest store returned by the server through the caller's FetchNearestStoreEvent,
 * posted on EventBusHolder.bus. On success only the response's store field is passed on. On
 * failure nearestStore is cleared and networkError is set. A 401 reply returns without posting, so
 * listeners get no event in that case.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.network.NearestStoreResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchNearestStoreCallback implements Callback<NearestStoreResponse> {
    public final FetchNearestStoreEvent event;

    public FetchNearestStoreCallback(OrderingApiService service, FetchNearestStoreEvent event) {
        this.event = event;
    }

    @Override
    public void success(NearestStoreResponse response, Response httpResponse) {
        // response must be non-null here. Only its store field reaches the event, and the rest of
        // NearestStoreResponse is not kept. networkError is left at whatever value the event
        // already had.
        event.nearestStore = response.store;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // The 401 check runs only when an HTTP reply exists. Errors with no reply fall through to
        // the networkError branch.
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        AppLogger.concat("Failed to fetch nearest store. Error=", error);
        // Clearing nearestStore keeps a reused event from showing a store from an earlier call
        // next to networkError = true.
        event.nearestStore = null;
        event.networkError = true;
        EventBusHolder.bus.post(event);
    }
}
