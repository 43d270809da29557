/*
 * Holds a list of stores returned for a location query.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Store;

import java.util.List;

public class StoreLocationListResponse implements java.io.Serializable{
    public List<Store> stores;

    /**
     * Leaves stores null until it is set directly.
     */
    public StoreLocationListResponse() {

    }
    /**
     * Keeps the caller's list itself, so later changes to that list show here.
     */
    public StoreLocationListResponse(List<Store> stores) {
        this.stores = stores;
    }
}
