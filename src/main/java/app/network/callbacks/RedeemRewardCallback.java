/*
 * Claims a reward and reports the outcome in a new RedeemRewardEvent on EventBusHolder.bus. A
 * reply can still be an error when its status is "error"; then only isError and message are set.
 * Any other reply is passed through whole, together with the raw HTTP response. On failure the
 * event carries the RetrofitError and, when the error body parses as a ResponseFailure with
 * non-blank text, that message. A 401 reply returns without posting.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.RedeemRewardEvent;
import com.quavarex.whitelabel.base.models.network.RedeemRewardResponse;
import com.quavarex.whitelabel.base.models.network.ResponseFailure;
import com.quavarex.whitelabel.base.services.network.RewardsApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedeemRewardCallback implements Callback<RedeemRewardResponse> {
    public RedeemRewardCallback(RewardsApiService service) {
    }

    @Override
    public void success(RedeemRewardResponse response, Response httpResponse) {
        String tag = RewardsApiService.logTag;
        RedeemRewardEvent event = new RedeemRewardEvent();
        // The null check comes first, so a missing status counts as success rather than throwing.
        // For example, status null or "ok" goes to the else branch; only the exact value "error"
        // takes this branch.
        if (response.status != null && response.status.equals("error")) {
            String logTag = RewardsApiService.logTag;
            AppLogger.builder(" redempttion error ").append(response.message).toString();
            event.isError = true;
            event.message = response.message;

        } else {
            // rawResponse is set only for successful redemptions. Error events from this method
            // carry no response or rawResponse, only message.
            event.response = response;
            event.rawResponse = httpResponse;
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            if (errorStatus == 401) {
                String tag = RewardsApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        // Built after the 401 check, so nothing is allocated or posted for unauthorized replies.
        RedeemRewardEvent event = new RedeemRewardEvent();
        String tag = RewardsApiService.logTag;
        AppLogger.concatBuilder("Network error while Claiming the reward :: ", error, " message : ").append(error.getMessage()).toString();
        event.isError = true;
        event.errorData = error;

        try {
            // getBodyAs converts the error body into a ResponseFailure. It is guarded because the
            // body may be missing or in another shape.
            ResponseFailure failure = (ResponseFailure) error.getBodyAs(ResponseFailure.class);
            if (failure != null) {
                // message is copied only when AppUtils.isEmptyOrBlank rejects it. Otherwise
                // event.message stays unset, and a listener must fall back to errorData.
                if (!AppUtils.isEmptyOrBlank(failure.message, true)) {
                    String logTag = RewardsApiService.logTag;
                    String message = "error message : " + failure.message;
                    event.message = failure.message;
                }
            }
        } catch (Exception e) {
            String logTag = RewardsApiService.logTag;
        }
        EventBusHolder.bus.post(event);
    }
}
