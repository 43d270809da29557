/*
 * Stores the whole filter and sort options response on the caller's FilterAndSortEvent and posts
 * it on the event bus. networkError is set false on success and true on a non-401 failure, where
 * the response field is nulled; a 401 is only logged and no event is posted.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.events.FilterAndSortEvent;
import com.quavarex.whitelabel.base.models.network.FilterAndSortOptionsResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FilterAndSortCallback implements Callback<FilterAndSortOptionsResponse> {
    public final FilterAndSortEvent event;

    public FilterAndSortCallback(OrderingApiService service, FilterAndSortEvent event) {
        this.event = event;
    }

    @Override
    public void success(FilterAndSortOptionsResponse response, Response response2) {
        this.event.filterAndSortOptionsResponse = response;
        this.event.networkError = false;
        EventBusHolder.bus.post(this.event);
    }
    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            this.event.networkError = true;
            // Both fields change together, so from this callback a null response always comes with
            // networkError true.
            this.event.filterAndSortOptionsResponse = null;
            EventBusHolder.bus.post(this.event);
        }
    }
}
