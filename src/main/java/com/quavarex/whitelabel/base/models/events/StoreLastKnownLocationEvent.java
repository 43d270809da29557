/*
 * Implements LastLocationEvent by storing the given Location in a public field, replacing any
 * earlier value.
 */
package com.quavarex.whitelabel.base.models.events;

import android.location.Location;

public class StoreLastKnownLocationEvent implements LastLocationEvent {
    public Location location;

    @Override
    public void setLocation(Location location) {
        this.location = location;
    }
}
