/*
 * Publishes the user's notifications reply as a UserNotificationsEvent. Success passes the body
 * and the raw response on unchanged, even when the body is null. A 401 failure calls
 * AppUtils.notifyUnauthorized and posts nothing, while any other failure posts an event marked as
 * an error that carries the RetrofitError.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.events.UserNotificationsEvent;
import com.quavarex.whitelabel.base.models.network.UserbizNotificationsResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the user's notification messages.
 */
public class UserNotificationsCallback implements Callback<UserbizNotificationsResponse> {
    public UserNotificationsCallback(UserInfoApiService service) {
    }

    @Override
    public void success(UserbizNotificationsResponse response, Response httpResponse) {
        UserNotificationsEvent event = new UserNotificationsEvent();
        // The body is not checked, so subscribers see a null body with isError false when the
        // server sent none.
        event.notificationsResponse = response;
        event.rawResponse = httpResponse;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        // The 401 test needs an HTTP reply; network errors without one fall through to the error
        // event.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
            AppUtils.notifyUnauthorized();
            return;
        }
        UserNotificationsEvent event = new UserNotificationsEvent();
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }
}
