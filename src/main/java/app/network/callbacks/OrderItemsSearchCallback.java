/*
 * Passes a store's item search result to subscribers through the caller's OrderItemsSearchEvent on
 * the event bus. A non-401 failure marks the event as an error, attaches the RetrofitError and
 * posts it; a 401 is only logged and posts nothing.
 */
package app.network.callbacks;

import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.OrderItemsSeachResponse;
import com.quavarex.whitelabel.base.models.events.OrderItemsSearchEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderItemsSearchCallback implements Callback<OrderItemsSeachResponse> {

    public final OrderItemsSearchEvent event;
    /**
     * Given at construction and copied onto the event only on success, so subscribers can tell
     * which store the items belong to.
     */
    public final int storeId;

    public OrderItemsSearchCallback(OrderingApiService service, OrderItemsSearchEvent event, int storeID) {
        this.event = event;
        this.storeId = storeID ;
    }

    @Override
    public void success(OrderItemsSeachResponse response, Response raWresponse) {
        event.searchResponse = response.items;
        event.storeId = storeId;
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401){
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else{
            AppLogger.logErrorMessage("handleOrderItemSearchRequest. Error=", error);
            event.isError = true;
            event.errorData = error;
            EventBusHolder.bus.post(event);
        }

    }
}
