/*
 * Reports a single store lookup through the caller's StoreLocatorApiEvent on EventBusHolder.bus.
 * On success, rawResponse is always attached. The response is kept only when its store field is
 * non-null; otherwise isError is set. On failure isError is set and the RetrofitError is attached
 * as errorData. A 401 reply returns early and leaves the event unposted.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.StoreLocatorApiEvent;
import com.quavarex.whitelabel.base.models.network.StoreLocationResponse;
import com.quavarex.whitelabel.base.services.network.StoreApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreLocatorCallback implements Callback<StoreLocationResponse> {
    public final StoreLocatorApiEvent event;

    public StoreLocatorCallback(StoreApiService service, StoreLocatorApiEvent event) {
        this.event = event;
    }

    @Override
    public void success(StoreLocationResponse response, Response httpResponse) {
        // Set before the store check, so even a reply with no store carries its raw HTTP response.
        event.rawResponse = httpResponse;
        // response must be non-null, because store is read unguarded. When store is null,
        // storeLocationResponse keeps whatever value the caller's event already had.
        if (response.store != null) {
            event.storeLocationResponse = response;
        } else {
            event.isError = true;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // On 401 the caller's event is neither changed nor posted.
            if (errorStatus == 401) {
                String tag = StoreApiService.TAG;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        AppLogger.concat("Network error while fetching userbiz info:: ", error);
        // Failure does not touch rawResponse or storeLocationResponse, so a reused event may still
        // hold earlier values; listeners should check isError first.
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
