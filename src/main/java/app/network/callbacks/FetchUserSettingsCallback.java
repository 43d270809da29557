/*
 * Fetches user settings and reports them in a new FetchUserSettingsEvent on EventBusHolder.bus. A
 * successful HTTP call still counts as an error if the body is null; otherwise the whole
 * SettingsResponse becomes event.settings. Network or server failures produce an event carrying
 * the RetrofitError in errorData. A 401 reply returns before any event is created. rawResponse is
 * attached only on the success path.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchUserSettingsEvent;
import com.quavarex.whitelabel.base.models.network.SettingsResponse;
import com.quavarex.whitelabel.base.services.network.SettingsApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchUserSettingsCallback implements Callback<SettingsResponse> {

    public FetchUserSettingsCallback(SettingsApiService service) {
    }

    @Override
    public void success(SettingsResponse response, Response httpResponse) {
        String tag = SettingsApiService.logTag;
        // A new event is created for each call, so listeners never see fields left over from an
        // earlier fetch.
        FetchUserSettingsEvent event = new FetchUserSettingsEvent();
        event.rawResponse = httpResponse;
        // A null body is the only case the success path treats as an error. That error event has
        // no errorData or settings, which lets a listener tell an empty reply from a transport
        // failure.
        if (response != null) {
            event.settings = response;
            String logTag = SettingsApiService.logTag;
            // Reading settings.phone is safe only inside this branch, where response is known to
            // be non-null.
            AppLogger.builder("Successfully retrieved user settings:: ").append(event.settings.phone).toString();
        } else {
            String logTag = SettingsApiService.logTag;
            event.isError = true;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // Unauthorized replies return before creating an event, so no FetchUserSettingsEvent
            // is posted for them.
            if (errorStatus == 401) {
                String tag = SettingsApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        FetchUserSettingsEvent event = new FetchUserSettingsEvent();
        String tag = SettingsApiService.logTag;
        AppLogger.concat("Network error while fetching userbiz info:: ", error);
        // The failure event never gets rawResponse or settings. errorData is the only source of
        // detail, and the HTTP status can be read from it when a reply existed.
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
