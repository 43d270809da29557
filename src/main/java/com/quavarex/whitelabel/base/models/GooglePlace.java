package com.quavarex.whitelabel.base.models;

import android.location.Location;

import java.io.Serializable;
import java.util.Locale;

/**
 * Simple POJO class for a Google Places entry
 *
 */
public class GooglePlace implements Serializable {

    /**
     * Fixed serial version keeps serialized instances readable while it stays 1.
     */
    public static final long serialVersionUID = 1;

    public String placeId, reference, name, city, zip;
    public String addressComponentsFullAddress;
    public double lat, lng; // location
    public int podId;

    public GooglePlace() {
    }

    public GooglePlace(double lat, double lng) {
        this.lat = lat;
        this.lng = lng;
    }

    /**
     * Compute distance to another place
     *
     * @param p the other place
     * @return Distance in meters
     */
    public double distanceTo(GooglePlace p) {
        if (p == null)
            return Double.MAX_VALUE;
        // distanceBetween writes the distance in meters into result[0]; a one-element array is
        // enough for that value.
        float[] result = new float[1];
        Location.distanceBetween(this.lat, this.lng, p.lat, p.lng, result);
        return result[0];
    }

    @Override
    public String toString() {
        // Locale.US keeps the decimal point as '.' whatever the device locale.
        return String.format(Locale.US, "name=%s | lat=%f | lng=%f | city=%s | zip=%s | formatted address: %s",
                this.name, this.lat, this.lng, this.city, this.zip, this.addressComponentsFullAddress);
    }
}
