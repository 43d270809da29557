package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.SocialAuthResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Social login APIs
 */
public interface SocialAuthInterface {

    /**
     * Social login with action, phone and OTP
     */
    @GET("/api/v2/social_auth/me/")
    void socialLogin(@Query("biz_id") String bizId, @Query("email") String email,
                             @Query("provider") String provider, @Query("access_token") String token,
                             @Query("action") String action,
                             @Query("phone") String phone,
                             @Query("otp") String otp,
                             @Header("Authorization") String authorization,
                             Callback<SocialAuthResponse> callback);


    /**
     * Social login with provider access token
     */
    @GET("/api/v2/social_auth/me/")
    void socialLogin(@Query("biz_id") String bizId, @Query("email") String email,
                             @Query("provider") String provider, @Query("access_token") String token,
                             @Header("Authorization") String authorization,
                             Callback<SocialAuthResponse> callback);
}
