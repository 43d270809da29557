/*
 * Holds the result of a settings update: the requested changes and a message, plus an isError
 * flag, the Retrofit error and the raw response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.UpdateSettingsRequest;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UpdateSettingsEvent {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public UpdateSettingsRequest requestedChanges;
    public String message;

    public UpdateSettingsEvent() {
    }
}
