/*
 * Holds a fetched rewards list, plus an isError flag, the Retrofit error and the raw response for
 * a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.RewardsListResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RewardListEvent {
    public boolean isError;
    public Response rawResponse;
    public RetrofitError errorData;
    public RewardsListResponse response;
}
