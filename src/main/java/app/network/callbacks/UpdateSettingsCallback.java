/*
 * Sends a settings update and reports the outcome in a new UpdateSettingsEvent on
 * EventBusHolder.bus. The success path has three cases: success true gives a non-error event
 * carrying msg and the original request; success false gives an error event with msg; a null body
 * gives an error event with no message. The failure path attaches the RetrofitError and, when
 * present, the non-blank message from a ResponseFailure error body. A 401 reply returns before any
 * event is created.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.UpdateSettingsEvent;
import com.quavarex.whitelabel.base.models.network.ResponseFailure;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsRequest;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsResponse;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateSettingsCallback implements Callback<UpdateSettingsResponse> {
    /**
     * The request that was sent, kept so the accepted changes can be echoed back as
     * requestedChanges. It is copied only when the server reports success.
     */
    public final UpdateSettingsRequest request;

    public UpdateSettingsCallback(SettingsApiService service, UpdateSettingsRequest request) {
        this.request = request;
    }

    @Override
    public void success(UpdateSettingsResponse response, Response httpResponse) {
        String tag = SettingsApiService.logTag;
        UpdateSettingsEvent event = new UpdateSettingsEvent();
        // rawResponse is attached before any branch, so all three success-path outcomes carry the
        // raw HTTP response.
        event.rawResponse = httpResponse;
        if (response != null) {
            // The body's own success flag decides the outcome, so an HTTP success can still yield
            // isError = true. In both sub-branches message comes from msg.
            if (response.success) {
                event.isError = false;
                event.message = response.msg;
                event.requestedChanges = this.request;
            } else {
                String logTag = SettingsApiService.logTag;
                event.isError = true;
                event.message = response.msg;
            }
        } else {
            // A null body is treated as an error with no message and no requestedChanges. A
            // listener can tell it apart from a rejected update only by message being unset.
            String logTag = SettingsApiService.logTag;
            event.isError = true;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // Unauthorized replies end handling before any event exists, so no UpdateSettingsEvent
            // is posted for them.
            if (errorStatus == 401) {
                String tag = SettingsApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        UpdateSettingsEvent event = new UpdateSettingsEvent();
        String tag = SettingsApiService.logTag;
        AppLogger.concat("Network error while Updating user profile : ", error);
        try {
            // getBodyAs converts the error body into a ResponseFailure. It is wrapped in try
            // because the body may be absent or in another format.
            ResponseFailure failure = (ResponseFailure) error.getBodyAs(ResponseFailure.class);
            if (failure != null) {
                // The server text is used only when AppUtils.isEmptyOrBlank rejects it. Otherwise
                // message stays unset and errorData is the only detail.
                if (!AppUtils.isEmptyOrBlank(failure.message, true)) {
                    String logTag = SettingsApiService.logTag;
                    String message = "error message : " + failure.message;
                    event.message = failure.message;
                }
            }
        } catch (Exception e) {
            String logTag = SettingsApiService.logTag;
        }
        // These are set after the try block, so they apply even when parsing the error body
        // throws. That way every non-401 failure posts an event marked as an error.
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
