package com.quavarex.whitelabel.google.places.models;

import com.quavarex.whitelabel.base.models.GooglePlace;

import java.util.Locale;

/**
 * Posted when the user picks a delivery place in the places search; placeData holds the full place.
 */
public class PlaceSearchEvent {
    public String name;
    public double lat;
    public double lng;
    public GooglePlace placeData;

    public PlaceSearchEvent(String name, double lat, double lng) {
        this.name = name;
        this.lat = lat;
        // placeData is not set here and stays null until assigned.
        this.lng = lng;
    }

    @Override
    public String toString() {
        // Locale.US keeps a dot as the decimal separator on every device. %f prints six decimals.
        return String.format(Locale.US, "name=%s | lat=%f | lng=%f | place=%s", name, lat, lng, placeData);
    }
}
