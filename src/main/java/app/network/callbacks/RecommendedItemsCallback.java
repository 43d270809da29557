/*
 * Copies recommended items and their meta from the response into the caller's RecommendedItemEvent
 * and posts it on the event bus with networkError false. A non-401 failure nulls the items, sets
 * networkError and posts; a 401 is only logged, so subscribers get no reply.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.events.RecommendedItemEvent;
import com.quavarex.whitelabel.base.models.network.RecommendItemResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class RecommendedItemsCallback implements Callback<RecommendItemResponse> {
    public final RecommendedItemEvent event;

    public RecommendedItemsCallback(OrderingApiService service, RecommendedItemEvent event) {
        this.event = event;
    }

    @Override
    public void success(RecommendItemResponse response, Response response2) {
        AppLogger.newLogMessage("success: Recommended items received ").append(response.getRecommendItems().size()).toString();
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
            // meta is left as it was, so after a failure only networkError and the null list
            // signal the error.
            event.recommendItems = null;
            event.networkError = true;
            EventBusHolder.bus.post(event);
        }
    }
}
