/*
 * Fetches the coupon offers for the business given as biz_id and delivers an OffersResponse
 * asynchronously to the Callback.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.OffersResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Offers (coupons) calls
 */
public interface OffersInterface {

    @GET("/api/v1/coupons/")
    public void getOffers(@Query("biz_id") String bizId,
                          @Header("Authorization") String authorization,
                                 Callback<OffersResponse> callback);

}
