/*
 * Gson model for a place's details; the JSON "name" value lands in areaName, alongside geometry,
 * formatted address and address components.
 */
package com.quavarex.whitelabel.google.places.models;

import com.google.gson.annotations.SerializedName;

public class GooglePlaceDetailResult {
    public GooglePlaceGeometry geometry;

    @SerializedName("formatted_address")
    public String formattedAddress;

    @SerializedName("name")
    public String areaName;

    @SerializedName("address_components")
    public GoogleAddressComponent[] addressComponents;
}
