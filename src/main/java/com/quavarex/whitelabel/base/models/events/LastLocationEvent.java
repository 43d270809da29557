/*
 * Declares one setter through which an implementer receives an Android Location.
 */
package com.quavarex.whitelabel.base.models.events;

import android.location.Location;

public interface LastLocationEvent {
    void setLocation(Location location);
}
