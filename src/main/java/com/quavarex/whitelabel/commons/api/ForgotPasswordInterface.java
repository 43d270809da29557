/*
 * Two asynchronous POST calls for the forgot-password flow. Each sends a ForgotPwdGenerateTokenReq
 * body with the caller's Authorization header and reports a GenericResponse to its Callback.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.ForgotPwdGenerateTokenReq;
import com.quavarex.whitelabel.base.models.network.GenericResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.Header;
import retrofit.http.POST;

/**
 * Forgot password calls
 */
public interface ForgotPasswordInterface {

    @POST("/api/v1/user/password/token/")
    public void generateToken(@Header("Authorization") String authorization,
                              @Body ForgotPwdGenerateTokenReq forgotPwdGenerateTokenReq,
                               Callback<GenericResponse> callback);

    /**
     * Takes the same ForgotPwdGenerateTokenReq type as generateToken but posts to the password
     * path instead of the token path.
     */
    @POST("/api/v1/user/password/")
    public void resetPwd(@Header("Authorization") String authorization,
                         @Body ForgotPwdGenerateTokenReq forgotPwdGenerateTokenReq,
                               Callback<GenericResponse> callback);
}
