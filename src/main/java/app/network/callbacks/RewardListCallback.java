/*
 * Fetches the rewards list and wraps the outcome in a new RewardListEvent posted on
 * EventBusHolder.bus. The success path does not inspect the body: response and rawResponse are
 * copied as received, and isError is never set there. The failure path sets isError and attaches
 * the RetrofitError as errorData. A 401 reply returns before an event is built, so nothing is
 * posted.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.RewardListEvent;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;
import com.quavarex.whitelabel.base.services.network.RewardsApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RewardListCallback implements Callback<RewardsListResponse> {
    public RewardListCallback(RewardsApiService service) {
    }

    @Override
    public void success(RewardsListResponse response, Response httpResponse) {
        String tag = RewardsApiService.logTag;
        RewardListEvent event = new RewardListEvent();
        // Because the body is passed on unchecked, a listener must handle a null or empty response
        // itself; this path never flags an error.
        event.response = response;
        event.rawResponse = httpResponse;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            // On 401 no event is created or posted, so screens waiting on a RewardListEvent get no
            // reply.
            if (errorStatus == 401) {
                String tag = RewardsApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        RewardListEvent event = new RewardListEvent();
        String tag = RewardsApiService.logTag;
        AppLogger.concat("Network error while fetching reward list:: ", error);
        // The failure event has no response or rawResponse. errorData holds the RetrofitError, and
        // its response is null when no HTTP reply arrived.
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }

}
