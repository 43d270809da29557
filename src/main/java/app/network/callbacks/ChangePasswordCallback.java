/*
 * Turns the result of a password-change request into a new ChangePasswordEvent and posts it on
 * EventBusHolder.bus, so listeners learn the outcome from the bus rather than from the caller.
 * Each callback builds its own event, so no state is shared between calls. On success, the
 * server's status string decides isError. On failure, the event carries the RetrofitError and, if
 * the error body parses as a GenericResponse, that body's message. A 401 reply ends handling
 * without posting anything.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.ChangePasswordEvent;
import com.quavarex.whitelabel.base.models.network.GenericResponse;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class ChangePasswordCallback implements Callback<GenericResponse> {

    public ChangePasswordCallback(SettingsApiService service) {
    }

    @Override
    public void success(GenericResponse response, Response httpResponse) {
        String tag = SettingsApiService.logTag;
        AppLogger.builder(" success -> change pwd respponse. Message -> ").append(response.message).toString();
        ChangePasswordEvent event = new ChangePasswordEvent();
        event.rawResponse = httpResponse;
        // Only the exact, case-sensitive status "success" counts as success. Any other value, such
        // as "error" or "Success", marks the event as an error. message is copied in both
        // branches, so a listener gets the server text either way. status must be non-null for
        // this comparison.
        if (response.status.equals("success")) {
            event.isError = false;
            event.message = response.message;
            String logTag = SettingsApiService.logTag;
            AppLogger.builder("Successfully retrieved user settings:: ").append(event.message).toString();
        } else {
            String logTag = SettingsApiService.logTag;
            event.isError = true;
            event.message = response.message;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // Retrofit returns a null response when no HTTP reply arrived, for example on a connection
        // failure. In that case the 401 check is skipped and an error event is posted.
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // An unauthorized reply returns before any event is built, so a listener waiting for a
            // ChangePasswordEvent receives nothing.
            if (errorStatus == 401) {
                String tag = SettingsApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        ChangePasswordEvent event = new ChangePasswordEvent();
        String tag = SettingsApiService.logTag;
        AppLogger.builder("Server call failed : ").append(error.getMessage()).toString();
        event.isError = true;
        event.errorData = error;

        try {
            // If the body cannot be converted, or converts to null, the exception is caught. The
            // event is still posted with isError and errorData set but message left unset.
            GenericResponse failure = (GenericResponse) error.getBodyAs(GenericResponse.class);
            event.message = failure.message;
        } catch (Exception e) {
            e.printStackTrace();
        }
        EventBusHolder.bus.post(event);
    }
}
