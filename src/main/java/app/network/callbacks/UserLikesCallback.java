/*
 * Publishes the reply to a user-likes request as a FetchUserLikesEvent. Success stores the body
 * and the raw response without checking them, so a null body is posted with isError false. A 401
 * failure calls AppUtils.notifyUnauthorized and posts nothing; any other failure posts an event
 * with isError set and the RetrofitError attached.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.FetchUserLikesEvent;
import com.quavarex.whitelabel.base.models.network.UserLikesResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the items the user likes among those asked for.
 */
public class UserLikesCallback implements Callback<UserLikesResponse> {
    public UserLikesCallback(UserInfoApiService service) {
    }

    @Override
    public void success(UserLikesResponse response, Response httpResponse) {
        FetchUserLikesEvent event = new FetchUserLikesEvent();
        // The whole body is passed on; subscribers do their own filtering and null checks.
        event._likesResponse = response;
        event.rawResponse = httpResponse;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // getResponse is null for errors without an HTTP reply; those skip this branch and are
        // posted as ordinary errors.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
            AppUtils.notifyUnauthorized();
            return;
        }
        // No raw response is attached on failure, only the error.
        FetchUserLikesEvent event = new FetchUserLikesEvent();
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
