/*
 * Holds the outcome of a password change: an error flag, a message, the Retrofit error and the raw
 * response.
 */
package com.quavarex.whitelabel.base.models.events;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class ChangePasswordEvent {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public String message;

    public ChangePasswordEvent() {
    }
}
