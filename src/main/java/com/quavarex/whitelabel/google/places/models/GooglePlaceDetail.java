/*
 * Wraps a single place detail result read from the JSON key "result".
 */
package com.quavarex.whitelabel.google.places.models;

public class GooglePlaceDetail {
    public GooglePlaceDetailResult result;
}
