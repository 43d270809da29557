/*
 * Delivers a re-order result to subscribers through the caller's ReOrderEvent on the event bus. On
 * success the whole response is attached. On a non-401 failure the error body is read as a
 * GenericResponse to pick a message, then isError is set and the response cleared before posting.
 * A 401 is only logged and posts nothing.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.models.network.GenericResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ReOrderCallback implements Callback<ReOrderResponse> {
    public final ReOrderEvent event;
    public ReOrderCallback(OrderingApiService service, ReOrderEvent event) {
        this.event = event;
    }

    @Override
    public void success(ReOrderResponse response, Response response2) {
        this.event.response = response;
        EventBusHolder.bus.post(this.event);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401){
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            String logMessage = "Failed re-order. Error=" + error;
            // Parse the error body
            GenericResponse response = (GenericResponse) error.getBodyAs(GenericResponse.class);
            // message wins over errorMessage; if the body is absent or has neither field,
            // event.message keeps its earlier value.
            if (response != null) {
                if (response.message != null) {
                    // Error message to be shown to user
                    this.event.message = response.message;
                }else if(response.errorMessage != null){
                    this.event.message = response.errorMessage;
                }
            }
            this.event.isError = true;
            this.event.response = null;
            EventBusHolder.bus.post(this.event);
        }
    }
}
