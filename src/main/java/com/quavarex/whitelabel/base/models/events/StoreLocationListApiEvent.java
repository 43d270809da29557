/*
 * Holds a store list response, plus an isError flag, the Retrofit error and the raw response for a
 * failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.network.StoreLocationListResponse;

import java.io.Serializable;
import java.util.List;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class StoreLocationListApiEvent implements Serializable {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public StoreLocationListResponse storeLocationListResponse;

    /**
     * Builds the response directly from the given list, leaving isError false and the error fields
     * null.
     */
    public StoreLocationListApiEvent(List<Store> storeLocationsList) {
        storeLocationListResponse  = new StoreLocationListResponse(storeLocationsList);
    }

    /**
     * Leaves storeLocationListResponse null, so the caller must set it or the error fields
     * afterwards.
     */
    public StoreLocationListApiEvent() {}
}
