/*
 * Validates rewards API calls, for listing rewards and claiming one, and queues them onto a
 * JobIntentService with job id 1004; onHandleWork then runs each one by its action. The static
 * enqueue methods check the token and business id first. When either is empty or blank, they show
 * a toast instead of queuing. onHandleWork builds a RewardsInterface from ApiClient's rest adapter
 * and passes a callback holding this service, which stays registered on the event bus between
 * onCreate and onDestroy.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;
import android.widget.Toast;

import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.RewardsInterface;

import app.network.callbacks.RewardListCallback;
import app.network.callbacks.RedeemRewardCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

public class RewardsApiService extends JobIntentService {

    public static final String logTag = AppUtils.createLogTag(RewardsApiService.class);

    /**
     * Both checks lead to the same toast and return, so nothing is queued and no callback runs.
     */
    public static void enqueueGetRewards(String authToken, String bizId) {
        Context context = BaseApplication.appContext;
        if (AppUtils.isEmptyOrBlank(authToken, true)) {
            showRewardsError(context);
            return;
        } else if (AppUtils.isEmptyOrBlank(bizId, true)) {
            showRewardsError(context);
            return;
        }

        Intent i = new Intent(context, RewardsApiService.class);
        i.setAction("get_rewards");
        i.putExtra("auth_token", authToken);
        i.putExtra("biz_id", bizId);
        enqueueWork(BaseApplication.appContext, RewardsApiService.class, 1004, i);
    }

    /**
     * rewardId is passed as given; the handler's -1 default only applies when the extra is
     * missing.
     */
    public static void enqueueClaimReward(String authToken, String bizId, int rewardId) {
        Context context = BaseApplication.appContext;
        if (AppUtils.isEmptyOrBlank(authToken, true)) {
            showRewardsError(context);
            return;
        } else if (AppUtils.isEmptyOrBlank(bizId, true)) {
            showRewardsError(context);
            return;
        }

        Intent i = new Intent(context, RewardsApiService.class);
        i.setAction("claim_rewards");
        i.putExtra("auth_token", authToken);
        i.putExtra("biz_id", bizId);
        i.putExtra("reward_id", rewardId);
        enqueueWork(BaseApplication.appContext, RewardsApiService.class, 1004, i);
    }

    /**
     * Called directly by both enqueue methods when validation fails, on whatever thread called
     * them.
     */
    public static void showRewardsError(Context context) {
        Toast.makeText(context, "We are sorry, unable to get rewards at this moment. Please try again", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String intentAction = intent.getAction();
        if ("get_rewards".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            String bizId = intent.getStringExtra("biz_id");
            ApiClient.getRestAdapter().create(RewardsInterface.class)
                    .getRewards(authToken, bizId, new RewardListCallback(RewardsApiService.this));
        } else if ("claim_rewards".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            String bizId = intent.getStringExtra("biz_id");
            int rewardId = intent.getIntExtra("reward_id", -1);
            ApiClient.getRestAdapter().create(RewardsInterface.class)
                    .claimReward(authToken, rewardId, "", new RedeemRewardCallback(RewardsApiService.this));
        }
    }
}
