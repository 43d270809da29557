/*
 * Handles the result of a categories request by filling the caller's FetchCategoriesEvent and
 * posting it on the shared event bus. On success it also writes the business info to a file and
 * the pickup flag to shared preferences, sorts the categories, and only then posts, so subscribers
 * find that stored state already in place. A 401 is only logged and the event is never posted; any
 * other failure posts the event with null categories.
 */
package app.network.callbacks;

import android.content.Context;
import android.content.SharedPreferences;

import app.util.AppUtils;
import app.util.EventBusHolder;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;

import app.util.AppLogger;

import java.util.Collections;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CategoriesCallback implements Callback<OrderCategoriesResponse> {
    public final OrderingApiService service;
    public final FetchCategoriesEvent event;

    public CategoriesCallback(OrderingApiService service, FetchCategoriesEvent event) {
        this.service = service;
        this.event = event;
    }
    @Override
    public void success(OrderCategoriesResponse response, Response response2) {
        event.categories = response.categories;

        event.bizInfo = response.biz;
        event.clearCache = response.clearCache;
        // Persist for future use
        AppUtils.serialiseToFile(service.getApplicationContext(), response.biz, "biz_info.ser");
        // Cache pickup enabled state in sharedP
        SharedPreferences.Editor editor = service.getSharedPreferences("shared_pref.pickup_enabled", Context.MODE_PRIVATE).edit();
        editor.putBoolean("sp.pickup.enabled", response.biz.pickupEnabled);
        // commit writes synchronously, so the pickup flag is stored before the event is posted
        // below.
        editor.commit();
        String data =  " pickup enabled: "  + response.biz.pickupEnabled;

        // Sort categories
        Collections.sort(event.categories, OrderCategory.SORT_ORDER);
        String.format("[order-categories] received %d categories", event.categories.size());
        // Notify calling view
        EventBusHolder.bus.post(event);
    }

    @Override
    public void failure(RetrofitError error) {
        if(error.getResponse() != null && error.getResponse().getStatus() == 401) {
            AppLogger.logError(error, AppLogger.newLogMessage("User Unauthorized: "));
        } else {
            AppLogger.logErrorMessage("Failed to fetch categories. Error=", error);
            // A null category list is how subscribers tell this failure apart from a successful
            // result, which may still be an empty list.
            event.categories = null;
            EventBusHolder.bus.post(event);
        }
    }
}
