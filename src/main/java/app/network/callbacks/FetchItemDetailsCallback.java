/*
 * Delivers the details of one item, identified by itemId, through the caller's
 * FetchItemDetailsEvent on EventBusHolder.bus. On success the returned OrderItem is stored in
 * itemDetails. On failure itemDetails is cleared and isError is set before the post, so a listener
 * can check either field. A 401 reply returns early and posts nothing, leaving the event as it
 * was.
 */
package app.network.callbacks;

import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.events.FetchItemDetailsEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchItemDetailsCallback implements Callback<OrderItem> {
    public final FetchItemDetailsEvent event;
    /**
     * Used here only to build the success log text. It is not copied into the event.
     */
    public final int itemId;

    public FetchItemDetailsCallback(OrderingApiService service, FetchItemDetailsEvent event, int itemId) {
        this.event = event;
        this.itemId = itemId;
    }

    @Override
    public void success(OrderItem response, Response httpResponse) {
        // On success only itemDetails is written. isError keeps whatever value the event already
        // had.
        event.itemDetails = response;
        String tag = OrderingApiService.logTag;
        AppLogger.builder("Retrieved item detail for id=").append(itemId).toString();
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if (error.getResponse() != null) {
            int errorStatus = error.getResponse().getStatus();
            if (errorStatus == 401) {
                String tag = OrderingApiService.logTag;
                AppLogger.appendMessage(error, AppLogger.builder("User Unauthorized: "));
                return;
            }
        }
        String tag = OrderingApiService.logTag;
        String message = "Failed to fetch item detail. Error=" + error;
        error.printStackTrace();
        // Nulling itemDetails ensures an event object reused across requests does not carry
        // details from an earlier call alongside the error flag.
        event.itemDetails = null;
        event.isError = true;
        EventBusHolder.bus.post(event);
    }
}
