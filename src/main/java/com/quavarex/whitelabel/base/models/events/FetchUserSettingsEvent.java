/*
 * Holds fetched user settings, plus an isError flag, the Retrofit error and the raw response for a
 * failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.SettingsResponse;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchUserSettingsEvent implements Serializable {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public SettingsResponse settings;
}
