/*
 * Records a change of the selected store, both previous and current, with optional user
 * coordinates, a user address and an error flag.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.Store;

public class StoreLocationSetEvent {
    public Store prevStore;
    public Store currStore;
    /**
     * These are boxed Doubles, so null means no user location was attached.
     */
    public Double userLocationLat;
    public Double userLocationLng;
    public String userLocationAddress;
    public boolean isError = false;

    /**
     * The current store comes first and the previous store second, which is the reverse of the
     * field order.
     */
    public StoreLocationSetEvent(Store currStore, Store prevStore) {
        this.prevStore = prevStore;
        this.currStore = currStore;
    }

    @Override
    public String toString() {
        return String.format("Prev store=%s, New store=%s", prevStore, currStore);
    }
}
