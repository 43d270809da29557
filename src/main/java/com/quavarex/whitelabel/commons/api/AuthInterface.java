/*
 * Declares the asynchronous Retrofit calls that return an AuthSuccessResponse. One logs in with a
 * JWTAuthLoginBody, and the other exchanges a JWTRefreshTokenBody. Both return void and deliver
 * the result or the failure to their Callback, using the Authorization header the caller passes.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.AuthSuccessResponse;
import com.quavarex.whitelabel.base.models.network.JWTAuthLoginBody;
import com.quavarex.whitelabel.base.models.network.JWTRefreshTokenBody;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

public interface AuthInterface {
    @POST("/api/v2/auth/token/")
    void loginWithJWT(@Header("Authorization") String authorization,
                      @Body JWTAuthLoginBody jwtAuthLoginBody,
                               Callback<AuthSuccessResponse> callback);

    @POST("/api/v2/auth/refresh-token/")
    void loginRefreshToken(@Header("Authorization") String authorization,
                               @Body JWTRefreshTokenBody jwtRefreshTokenBody,
                               Callback<AuthSuccessResponse> callback);
}
