/*
 * Reports the result of a feedback submission by posting, on EventBusHolder.bus, the
 * FeedbackSubmitEvent the caller supplied. The response body is never read. On success the event
 * is posted exactly as the caller left it. On failure, success is first set to false and errorMsg
 * is set from the error. A 401 reply returns without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FeedbackSubmitEvent;
import com.quavarex.whitelabel.base.models.network.SimpleResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeedbackSubmitCallback implements Callback<SimpleResponse> {
    /**
     * Owned by the caller and reposted unchanged on success. Nothing here sets success to true, so
     * the caller's initial values are what a listener sees on success.
     */
    public final FeedbackSubmitEvent event;

    public FeedbackSubmitCallback(OrderingApiService service, FeedbackSubmitEvent event) {
        this.event = event;
    }

    @Override
    public void success(SimpleResponse response, Response httpResponse) {
        String tag = OrderingApiService.logTag;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // A null response means no HTTP reply arrived. Such errors skip the 401 check and are
        // reported as a normal failure.
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        AppLogger.concat("Failed to save feedback:: ", error);
        // These two fields are the only writes this callback makes to the event. A listener tells
        // failure from success by success being false.
        event.success = false;
        event.errorMsg = error.getMessage();
        EventBusHolder.bus.post(event);
    }
}
