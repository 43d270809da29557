package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.StoreLocationListResponse;
import com.quavarex.whitelabel.base.models.network.StoreLocationResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Get store locations
 */
public interface StoreLocationsInterface {
    /**
     * Get all locations
     */
    @GET("/api/v1/stores/")
    public void getAllStoreLocations(@Header("Authorization") String Authorization,
                              Callback<StoreLocationListResponse> cb);


    /**
     * Returns a list of all stores for a position
     */
    @GET("/api/v1/stores/")
    public void getAllStore(@Header("Authorization") String Authorization,
                                    @Query("lat") Double lat,
                                    @Query("lng") Double lng,
                                    @Query("biz_id") String biz_id,
                                    Callback<StoreLocationListResponse> cb);

    /**
     * Get closest location
     */
    @GET("/api/v1/stores/")
    public void getNearestStore(@Header("Authorization") String Authorization,
                                        @Query("lat") Double lat,
                                        @Query("lng") Double lng,
                                        @Query("biz_id") String biz_id,
                                        Callback<StoreLocationResponse> cb);
}
