/*
 * Gson model for one geocoding result, holding its geometry, formatted address and address
 * components under their JSON keys.
 */
package com.quavarex.whitelabel.google.places.models;

import com.google.gson.annotations.SerializedName;

public class GeoCodeDetailResult {

    public GooglePlaceGeometry geometry;

    @SerializedName("formatted_address")
    public String formattedAddress;

    @SerializedName("address_components")
    public GoogleAddressComponent[] addressComponents;

}
