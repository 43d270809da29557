/*
 * Reads and updates the user's profile, keyed by the customer_phone query parameter, and changes
 * the password. The update uses PUT on the same path the read uses with GET. It sends an
 * UpdateSettingsRequest and gets back an UpdateSettingsResponse instead of a SettingsResponse.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.ChangePasswordBody;
import com.quavarex.whitelabel.base.models.network.GenericResponse;
import com.quavarex.whitelabel.base.models.network.SettingsResponse;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsRequest;
import com.quavarex.whitelabel.base.models.network.UpdateSettingsResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.PUT;
import retrofit.http.Query;

/**
 * Interface for user settings
 */
public interface SettingsInterface {
    @GET("/api/v1/user/profile/")
    public void getUserSettings(@Header("Authorization") String Authorization,
                                @Query("customer_phone") String customer_phone,
                                Callback<SettingsResponse> callback);


    /**
     * The caller sets Content-Type as an explicit header next to the body. customer_phone goes in
     * the query, as it does for the read.
     */
    @PUT("/api/v1/user/profile/")
    public void updateUserSettings(@Header("Authorization") String Authorization,
                                   @Header("Content-Type") String contentType,
                                   @Query("customer_phone") String customer_phone,
                                   @Body UpdateSettingsRequest param,
                                   Callback<UpdateSettingsResponse> callback);

    /**
     * The modifier comes before the annotation here, which Java allows. The call sends a
     * ChangePasswordBody with PUT.
     */
    public @PUT("/api/v1/user/password/")
    void changePwd(@Header("Authorization") String authorization,
                   @Body ChangePasswordBody changePasswordBody,
                   Callback<GenericResponse> cb);

}
