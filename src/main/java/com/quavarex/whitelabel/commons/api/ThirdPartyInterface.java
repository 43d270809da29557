/*
 * Calls to Google Maps web services: reverse geocoding a coordinate pair, place details by place
 * id, and place autocomplete limited by a components filter. Each call sends the API key as the
 * key query parameter. The paths are relative to the endpoint of the adapter that builds this
 * interface.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.google.places.models.GeoCodeLatLngResponse;
import com.quavarex.whitelabel.google.places.models.GooglePlaceDetailResponse;
import com.quavarex.whitelabel.google.places.models.GooglePlaceSearchResponse;

import retrofit.Callback;
import retrofit.http.EncodedQuery;
import retrofit.http.GET;
import retrofit.http.Query;

public interface ThirdPartyInterface {

    /**
     * latlng is sent without URL encoding, so a value like "12.97,77.59" keeps its comma as
     * written.
     */
    @GET("/maps/api/geocode/json")
    void googleGeoCodeLookup(@EncodedQuery("latlng") String latlng,
                             @Query("key") String apiKey,
                             Callback<GeoCodeLatLngResponse> callback);

    @GET("/maps/api/place/details/json?sensor=false")
    void googlePlaceGeoLookup(@Query("place_id") String placeId,
                              @Query("key") String apiKey,
                              Callback<GooglePlaceDetailResponse> callback);

    /**
     * The country argument is sent as the components filter, and the search text is URL-encoded as
     * input.
     */
    @GET("/maps/api/place/autocomplete/json?sensor=false")
    void googlePlaceSearch(@Query("components") String country,
                           @Query("input") String searchText,
                           @Query("key") String apiKey,
                           Callback<GooglePlaceSearchResponse> callback);

}
