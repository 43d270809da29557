/*
 * Publishes the user's biz info on the event bus as a UserInfoApiEvent. A successful reply still
 * counts as an error when it has no entries; otherwise the event carries the response, the raw
 * response and the picked entry. A 401 failure calls AppUtils.notifyUnauthorized instead; any
 * other failure posts an event carrying only the error.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.network.UserBizInfoResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the user biz info; userBizInfo is the first entry of the response. A 401 ends the session
 * instead of posting.
 */
public class UserBizInfoCallback implements Callback<UserBizInfoResponse> {
    public UserBizInfoCallback(UserInfoApiService service) {
    }

    @Override
    public void success(UserBizInfoResponse response, Response httpResponse) {
        UserInfoApiEvent event = new UserInfoApiEvent();
        event.responseData = response;
        event.rawResponse = httpResponse;
        // This check covers a null body as well as a null or empty list. In that case isError is
        // set, but responseData and rawResponse are still filled.
        if (response == null || AppUtils.isNullOrEmpty(response.userBizInfos)) {
            event.isError = true;
        } else {
            // For example, with three entries only the first is exposed; the others stay reachable
            // through responseData.
            event.userBizInfo = response.userBizInfos.get(0);
        }
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // Checked first, so a 401 posts no event at all; subscribers waiting for one receive
        // nothing.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
            AppUtils.notifyUnauthorized();
            return;
        }
        AppLogger.concat("Network error while fetching user biz info:: ", error);
        // The failure event has neither responseData nor userBizInfo, only the error fields.
        UserInfoApiEvent event = new UserInfoApiEvent();
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
