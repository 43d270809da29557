/*
 * Holds a user notifications response, plus an isError flag, the Retrofit error and the raw
 * response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.UserbizNotificationsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class UserNotificationsEvent {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public UserbizNotificationsResponse notificationsResponse;

    public UserNotificationsEvent() {

    }
}
