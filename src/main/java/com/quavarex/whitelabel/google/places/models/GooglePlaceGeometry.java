/*
 * Geometry of a result, whose location JSON is read directly into a GooglePlace.
 */
package com.quavarex.whitelabel.google.places.models;

import com.quavarex.whitelabel.base.models.GooglePlace;

@SuppressWarnings("unused")
public class GooglePlaceGeometry {
    public GooglePlace location;
}
