/*
 * Lists the rewards for a business and redeems one by id, with both results delivered
 * asynchronously through Callbacks.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.RedeemRewardResponse;
import com.quavarex.whitelabel.base.models.network.RewardsListResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface RewardsInterface {

    @GET("/api/v2/rewards/")
    void getRewards(@Header("Authorization") String Authorization,
                    @Query("biz_id") String bizId, Callback<RewardsListResponse> response);

    /**
     * The emptyBody String is sent as the request body through the adapter's converter, and the
     * reward id fills the rewards_id path segment.
     */
    @POST("/api/v2/rewards/{rewards_id}/redeem/")
    void claimReward(@Header("Authorization") String Authorization,
                     @Path("rewards_id") int rewardsId, @Body String emptyBody,
                     Callback<RedeemRewardResponse> response);
}
