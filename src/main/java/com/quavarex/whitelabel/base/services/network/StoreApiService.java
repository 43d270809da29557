/*
 * Moves store lookups onto JobIntentService's worker. The static helpers pack an action and its
 * arguments into an Intent and queue it, and onHandleWork later picks the Retrofit call by that
 * action. The nearest-stores reply goes to StoreLocationListCallback and the full list to
 * AllStoresCallback, which posts on the shared event bus. The extra keys written in the helpers
 * must match the keys read in onHandleWork.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.base.models.events.AllStoresRetrievedEvent;
import com.quavarex.whitelabel.base.models.network.StoreLocationListResponse;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.StoreLocationsInterface;

import app.network.callbacks.StoreLocationListCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Worker for store listings: the nearby list goes out as StoreLocationListApiEvent, the full list as
 * AllStoresRetrievedEvent.
 */
public class StoreApiService extends JobIntentService {

    public static final String TAG = AppUtils.createLogTag(StoreApiService.class);

    /**
     * lat and lng are boxed Doubles, so overload resolution picks the Serializable form of
     * putExtra. A null coordinate therefore survives the trip, and onHandleWork reads it back with
     * getSerializableExtra.
     */
    public static void requestNearestStores(String authToken, Double lat, Double lng, String bizId) {
        Intent i = new Intent(BaseApplication.appContext, StoreApiService.class);
        i.setAction("nearest_stores");
        i.putExtra("auth_token", authToken);
        i.putExtra("lat", lat);
        i.putExtra("lng", lng);
        i.putExtra("biz_id", bizId);
        // Uses the same job id as fetchAllStoreLocations, because JobIntentService expects a
        // single id for all work queued to one service class.
        enqueueWork(BaseApplication.appContext, StoreApiService.class, 1008, i);
    }

    public static void fetchAllStoreLocations() {
        Intent i = new Intent(BaseApplication.appContext, StoreApiService.class);
        i.setAction("all_stores");
        // The token is read when the work is queued, not when it runs.
        i.putExtra("auth_token", AppUtils.getAuthHeader(BaseApplication.appContext, false));
        enqueueWork(BaseApplication.appContext, StoreApiService.class, 1008, i);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String authToken = intent.getStringExtra("auth_token");
        StoreLocationsInterface api = ApiClient.getRestAdapter().create(StoreLocationsInterface.class);
        // An unknown or missing action starts no call and posts no event.
        if ("nearest_stores".equals(intent.getAction())) {
            api.getAllStore(authToken, (Double) intent.getSerializableExtra("lat"),
                    (Double) intent.getSerializableExtra("lng"), intent.getStringExtra("biz_id"),
                    new StoreLocationListCallback(this));
        } else if ("all_stores".equals(intent.getAction())) {
            api.getAllStoreLocations(authToken, new AllStoresCallback());
        }
    }

    /**
     * A failed or empty reply posts an event with an empty list.
     */
    static class AllStoresCallback implements Callback<StoreLocationListResponse> {
        @Override
        public void success(StoreLocationListResponse response, Response rawResponse) {
            // A fresh event must come with a non-null stores list, since addAll is called on it
            // without a check.
            AllStoresRetrievedEvent event = new AllStoresRetrievedEvent();
            if (response != null && response.stores != null) {
                event.stores.addAll(response.stores);
            }
            EventBusHolder.bus.post(event);
        }

        @Override
        public void failure(RetrofitError error) {
            // Subscribers cannot tell a failure from a reply with no stores, since both carry an
            // empty list.
            EventBusHolder.bus.post(new AllStoresRetrievedEvent());
        }
    }
}
