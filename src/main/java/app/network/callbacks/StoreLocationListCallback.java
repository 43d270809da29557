/*
 * Fetches the list of store locations and reports it in a new StoreLocationListApiEvent on
 * EventBusHolder.bus. A successful call is accepted only when the body's stores field is non-null;
 * otherwise the event is flagged isError with no errorData. Transport or server failures set
 * isError and attach the RetrofitError, so errorData separates those from an empty reply. A 401
 * reply returns without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.StoreLocationListApiEvent;
import com.quavarex.whitelabel.base.models.network.StoreLocationListResponse;
import com.quavarex.whitelabel.base.services.network.StoreApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreLocationListCallback implements Callback<StoreLocationListResponse> {
    public StoreLocationListCallback(StoreApiService service) {
    }

    @Override
    public void success(StoreLocationListResponse response, Response httpResponse) {
        StoreLocationListApiEvent event = new StoreLocationListApiEvent();
        // rawResponse is attached before the stores check, so it is present on both the accepted
        // and the rejected success paths.
        event.rawResponse = httpResponse;
        // response itself must be non-null, since stores is read without a guard. An empty but
        // non-null stores list is accepted as success.
        if (response.stores != null) {
            event.storeLocationListResponse = response;
        } else {
            event.isError = true;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // Unauthorized replies return before the event is created, so no
            // StoreLocationListApiEvent is posted for them.
            if (errorStatus == 401) {
                String tag = StoreApiService.TAG;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        StoreLocationListApiEvent event = new StoreLocationListApiEvent();
        String tag = StoreApiService.TAG;
        AppLogger.concat("Network error while fetching userbiz info:: ", error);
        // Both flags are set on every non-401 failure. errorData is non-null only on this path.
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
