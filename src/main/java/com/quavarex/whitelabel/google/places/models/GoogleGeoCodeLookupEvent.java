/*
 * Carries a GooglePlace with state, postal code, city and area fields, which the constructor
 * leaves null for callers to fill.
 */
package com.quavarex.whitelabel.google.places.models;

import com.quavarex.whitelabel.base.models.GooglePlace;

public class GoogleGeoCodeLookupEvent {
    public GooglePlace place;

    public String state;
    public String postalCode;
    public String city;
    public String area;

    public GoogleGeoCodeLookupEvent(GooglePlace place) {
        this.place = place;
    }
}
