/*
 * Gson model for a geocoding reply; because Gson uses the no-argument constructor, a reply lacking
 * "results" leaves an empty list rather than null.
 */
package com.quavarex.whitelabel.google.places.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class GeoCodeLatLngResponse {
    @SerializedName("results")
    public List<GeoCodeDetailResult> results;

    public GeoCodeLatLngResponse() {
        results = new ArrayList<>();
    }
}
