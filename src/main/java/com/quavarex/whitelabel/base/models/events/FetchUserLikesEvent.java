/*
 * Holds the result of fetching a user's likes: the parsed response, plus an isError flag, the
 * Retrofit error and the raw response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.UserLikesResponse;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchUserLikesEvent implements Serializable {
    public boolean isError = false;
    public RetrofitError errorData;
    public Response rawResponse;
    public UserLikesResponse _likesResponse;
}
