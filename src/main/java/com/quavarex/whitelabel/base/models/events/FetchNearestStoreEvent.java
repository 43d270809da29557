/*
 * Carries the nearest Store found for a latitude and longitude, plus a network-error flag.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.Store;

@SuppressWarnings("unused")
public class FetchNearestStoreEvent {
    public Store nearestStore;
    public double lat;
    public double lng;
    public boolean networkError;

    /**
     * Prints coordinates to two decimals; for example, lat 12.9716 prints as 12.97.
     */
    @Override
    public String toString() {
        return String.format("store=%s, lat=%.2f, lng=%.2f", nearestStore, lat, lng);
    }
}
