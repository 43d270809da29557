/*
 * Holds the result of redeeming a reward: the parsed response and a message, plus an isError flag,
 * the Retrofit error and the raw response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.RedeemRewardResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class RedeemRewardEvent {
    public boolean isError;
    public String message;
    public RetrofitError errorData;
    public Response rawResponse;
    public RedeemRewardResponse response;
}
