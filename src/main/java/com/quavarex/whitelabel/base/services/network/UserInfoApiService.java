/*
 * Runs user-account API calls on JobIntentService's worker. Each static helper builds an Intent
 * whose action names the call and whose extras carry its arguments, then queues it through
 * enqueueRequest. onHandleWork matches the action to a UserInterface method and passes the
 * callback for that result. All four actions read the auth_token extra, and the key strings
 * written in a helper must stay identical to those read here.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.UserInterface;

import app.network.callbacks.ItemLikeCallback;
import app.network.callbacks.UserBizInfoCallback;
import app.network.callbacks.UserLikesCallback;
import app.network.callbacks.UserNotificationsCallback;
import app.util.ApiClient;
import app.util.AppUtils;

/**
 * Worker for the user's business info, liked items and notifications, all queued under job id
 * 1006. Each callback posts its result as an event on the bus.
 */
public class UserInfoApiService extends JobIntentService {
    public static final String logTag = AppUtils.createLogTag(UserInfoApiService.class);

    /**
     * Every request goes through this single queueing point, so all of them get job id 1006, as
     * JobIntentService expects one id per service class. An Intent passed in directly is handled
     * only if its action is one of the four strings.
     */
    public static void enqueueRequest(Intent i) {
        enqueueWork(BaseApplication.appContext, UserInfoApiService.class, 1006, i);
    }

    public static void fetchUserBizInfo(String authToken, String bizId) {
        Intent i = new Intent(BaseApplication.appContext, UserInfoApiService.class);
        i.setAction("fetch_userbiz_info");
        i.putExtra("auth_token", authToken);
        i.putExtra("biz_id", bizId);
        enqueueRequest(i);
    }

    /**
     * itemIds is a comma separated list of item ids.
     */
    public static void fetchUserLikes(String authToken, String itemIds) {
        Intent i = new Intent(BaseApplication.appContext, UserInfoApiService.class);
        i.setAction("fetch_user_likes");
        i.putExtra("auth_token", authToken);
        i.putExtra("item_ids", itemIds);
        enqueueRequest(i);
    }

    public static void fetchUserNotifications(String authToken) {
        Intent i = new Intent(BaseApplication.appContext, UserInfoApiService.class);
        i.setAction("fetch_notifications");
        i.putExtra("auth_token", authToken);
        enqueueRequest(i);
    }

    /**
     * like true likes the item, false takes the like back.
     */
    public static void requestLikeItem(String authToken, int itemId, boolean like) {
        Intent i = new Intent(BaseApplication.appContext, UserInfoApiService.class);
        i.setAction("like_item");
        i.putExtra("auth_token", authToken);
        // Stored as an int extra and read back with a default of -1.
        i.putExtra("item_id", itemId);
        i.putExtra("like", like);
        enqueueRequest(i);
    }

    @Override
    public void onHandleWork(Intent intent) {
        String action = intent.getAction();
        String authToken = intent.getStringExtra("auth_token");
        UserInterface api = ApiClient.getRestAdapter().create(UserInterface.class);
        // biz_id comes before the token in this call, unlike in the other three.
        if ("fetch_userbiz_info".equals(action)) {
            api.latestInfo(intent.getStringExtra("biz_id"), authToken, new UserBizInfoCallback(this));
        } else if ("fetch_user_likes".equals(action)) {
            api.getUserLikes(authToken, intent.getStringExtra("item_ids"), new UserLikesCallback(this));
        } else if ("fetch_notifications".equals(action)) {
            api.notifications(authToken, new UserNotificationsCallback(this));
        } else if ("like_item".equals(action)) {
            // requestLikeItem always sets item_id; -1 appears only for an Intent passed straight
            // to enqueueRequest without it.
            int itemId = intent.getIntExtra("item_id", -1);
            // Defaults to true, so a like_item Intent without the flag likes the item.
            boolean like = intent.getBooleanExtra("like", true);
            // The callback is given the item id and the direction whichever request is sent.
            ItemLikeCallback callback = new ItemLikeCallback(this, itemId, like);
            if (like) {
                // The third argument is sent as an empty string.
                api.likeItem(authToken, itemId, "", callback);
            } else {
                api.unLikeItem(authToken, itemId, callback);
            }
        }
    }
}
