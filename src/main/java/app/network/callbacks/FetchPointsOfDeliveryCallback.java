/*
 * Delivers the list of delivery points (pods) from the server through the caller's
 * FetchPointsOfDeliveryEvent on EventBusHolder.bus. On success the pods list is copied from the
 * response. On failure only networkError is set; pods is left as it was. A listener should
 * therefore check networkError before reading pods. A 401 reply ends handling without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchPointsOfDeliveryEvent;
import com.quavarex.whitelabel.base.models.network.PointsOfDeliveryResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchPointsOfDeliveryCallback implements Callback<PointsOfDeliveryResponse> {
    public final FetchPointsOfDeliveryEvent event;

    public FetchPointsOfDeliveryCallback(OrderingApiService service, FetchPointsOfDeliveryEvent event) {
        this.event = event;
    }

    @Override
    public void success(PointsOfDeliveryResponse response, Response httpResponse) {
        // The list is stored by reference. response.pods must be non-null, because its size() is
        // read before the event is posted.
        event.pods = response.pods;
        String tag = OrderingApiService.logTag;
        String.format("pods received:: %s", event.pods.size());
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // On 401 nothing is posted, so the caller's event never reaches listeners for this
            // request.
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }

        String tag = OrderingApiService.logTag;
        AppLogger.concat("Failed to fetch pods. Error=", error);
        // Unlike the other fetch callbacks, this one does not null the data field on failure. pods
        // keeps any value the event already held, and networkError is the only failure signal.
        event.networkError = true;
        EventBusHolder.bus.post(event);
    }
}
