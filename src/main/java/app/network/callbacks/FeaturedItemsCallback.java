/*
 * Copies featured items and their meta from the response into the caller's FeaturedItemEvent and
 * posts it on the event bus with networkError cleared. A non-401 failure nulls the item list, sets
 * networkError and posts; a 401 is only logged, so no event reaches subscribers.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.events.FeaturedItemEvent;
import com.quavarex.whitelabel.base.models.network.RecommendItemResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class FeaturedItemsCallback implements Callback<RecommendItemResponse> {
    public final FeaturedItemEvent event;

    public FeaturedItemsCallback(OrderingApiService service, FeaturedItemEvent event) {
        this.event = event;
    }

    @Override
    public void success(RecommendItemResponse response, Response response2) {
        AppLogger.newLogMessage("success: Featured items received ").append(response.getRecommendItems().size()).toString();
        event.recommendItems = response.getRecommendItems();
        event.meta = response.getMeta();
        event.networkError = false;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            event.recommendItems = null;
            // meta is not cleared here, so it keeps whatever value the event held before.
            event.networkError = true;
            EventBusHolder.bus.post(event);
        }
    }
}
