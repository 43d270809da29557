/*
 * Carries search results as a list of GooglePlace; a null list is replaced with an empty one, so
 * the field is non-null right after construction.
 */
package com.quavarex.whitelabel.google.places.models;

import com.quavarex.whitelabel.base.models.GooglePlace;

import java.util.ArrayList;
import java.util.List;

public class GooglePlaceSearchEvent {
    public List<GooglePlace> places;

    public GooglePlaceSearchEvent(List<GooglePlace> places) {
        this.places = places == null ? new ArrayList<>() : places;
    }
}
