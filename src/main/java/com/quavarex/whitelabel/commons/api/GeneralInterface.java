/*
 * App-wide Retrofit calls not tied to one feature: a version check, the home banner list and
 * registering the device for FCM. Each runs asynchronously and reports through its trailing
 * Callback.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.FCMRegistration;
import com.quavarex.whitelabel.base.models.network.AppVersionCheckResponse;
import com.quavarex.whitelabel.base.models.network.HomeBannersResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Query;

/**
 * Interface for general calls
 */
public interface GeneralInterface {
    /**
     * biz_id, user and ver go in the query string, and Retrofit drops any of them that is null.
     */
    @GET("/api/v1/app/android/")
    public void appVersionCheck(@Query("biz_id") String bizId,
                                @Query("user") String user,
                                @Query("ver") String ver,
                                @Header("Authorization") String Authorization,
                               Callback<AppVersionCheckResponse> callback);

    /**
     * type=app_banner is fixed in the path, so every call asks only for banner galleries.
     */
    @GET("/api/v1/galleries/?type=app_banner")
    public void getHomeBanners(@Header("Authorization") String authorization,
                               Callback<HomeBannersResponse> callback);

    /**
     * The Void result type carries no data, so only the success or failure callback is left to act
     * on.
     */
    @POST("/api/v1/device/fcm/")
    public void registerDeviceForFCM(@Body FCMRegistration fcm,
                                     @Header("Authorization") String authorization,
                                     Callback<Void> callback);
}
