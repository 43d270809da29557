/*
 * Holds a single-store location response, plus an isError flag, the Retrofit error and the raw
 * response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.network.StoreLocationResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class StoreLocatorApiEvent {
    public boolean isError = false;

    public RetrofitError errorData;
    public Response rawResponse;
    public StoreLocationResponse storeLocationResponse;

    /**
     * Wraps the given Store in a new response, leaving isError false and the error fields null.
     */
    public StoreLocatorApiEvent(Store storeLocationItem) {
        storeLocationResponse  = new StoreLocationResponse(storeLocationItem);
    }

    /**
     * Leaves storeLocationResponse null until it is assigned.
     */
    public StoreLocatorApiEvent() {}
}
