/*
 * Reports the result of one like or unlike request on the event bus. The item id and the direction
 * given to the constructor are copied by newEvent into each posted event, so subscribers can match
 * it to the item. Success posts the raw HTTP response. Failure posts the same kind of event marked
 * as an error, except that a 401 calls AppUtils.notifyUnauthorized and posts nothing.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.Like;
import com.quavarex.whitelabel.base.models.events.ItemLikeEvent;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Posts the outcome of a like or unlike of one item.
 */
public class ItemLikeCallback implements Callback<Like> {
    /**
     * Both fields are fixed per request, so one instance serves one call only.
     */
    public final int itemId;
    public final boolean likeItem;

    public ItemLikeCallback(UserInfoApiService service, int itemId, boolean likeItem) {
        this.itemId = itemId;
        this.likeItem = likeItem;
    }

    @Override
    public void success(Like like, Response httpResponse) {
        // The Like body is not put into the event; only the raw response goes along with the id
        // and the direction.
        EventBusHolder.bus.post(newEvent(httpResponse));
    }

    @Override
    public void failure(RetrofitError error) {
        // getResponse is null when no HTTP reply arrived, so such an error never counts as a 401.
        if (error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
            AppUtils.notifyUnauthorized();
            return;
        }
        // The error event reuses newEvent, so it carries the same id and direction; rawResponse
        // may be null here.
        ItemLikeEvent event = newEvent(error.getResponse());
        event.isError = true;
        event.errorData = error;
        EventBusHolder.bus.post(event);
    }

    public ItemLikeEvent newEvent(Response httpResponse) {
        ItemLikeEvent event = new ItemLikeEvent();
        event.itemId = itemId;
        event.likeItem = likeItem;
        event.rawResponse = httpResponse;
        return event;
    }
}
