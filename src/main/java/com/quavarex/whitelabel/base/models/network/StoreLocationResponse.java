/*
 * Holds the single store returned for a location query.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Store;

public class StoreLocationResponse {
    public Store store;

    /**
     * Leaves store null until it is assigned.
     */
    public StoreLocationResponse() {

    }
    public StoreLocationResponse(Store store) {
        this.store = store;
    }
}
