/*
 * Same shape as GooglePlaceDetail: one detail result from the "result" key.
 */
package com.quavarex.whitelabel.google.places.models;

@SuppressWarnings("unused")
public class GooglePlaceDetailResponse {
    public GooglePlaceDetailResult result;
}
