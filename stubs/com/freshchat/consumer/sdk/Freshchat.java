// Stand-in for Freshchat's app-facing API (Freshchat Android SDK, not served): keeps the user, identity,
// push token, notification config, handled pushes and conversation openings; no network, no UI.
package com.freshchat.consumer.sdk;

import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import java.util.ArrayList;
import java.util.List;

public class Freshchat {
    /** Version code of the SDK release this stand-in follows (1.4.3). */
    private static final int SDK_VERSION_CODE = 143;
    private static Freshchat instance;
    private FreshchatUser user = new FreshchatUser();
    private String externalId;
    private String restoreId;
    private String pushRegistrationToken;
    private FreshchatNotificationConfig notificationConfig;
    public final List<RemoteMessage> handledMessages = new ArrayList<>();
    public int conversationsShown;

    private Freshchat() {
    }

    public static synchronized Freshchat getInstance(Context context) {
        if (instance == null) {
            instance = new Freshchat();
        }
        return instance;
    }

    public static synchronized void resetUser(Context context) {
        Freshchat chat = getInstance(context);
        chat.user = new FreshchatUser();
        chat.externalId = null;
        chat.restoreId = null;
    }

    /**
     * Only counts the call; the SDK opens its conversation screen.
     */
    public static void showConversations(Context context, ConversationOptions options) {
        getInstance(context).conversationsShown++;
    }

    /** Freshchat's pushes carry source=freshchat_user in their data. */
    public static boolean isFreshchatNotification(RemoteMessage message) {
        return message != null && "freshchat_user".equals(message.getData().get("source"));
    }

    public static int getSDKVersionCode() {
        return SDK_VERSION_CODE;
    }

    public FreshchatUser getUser() {
        return user;
    }

    public void setUser(FreshchatUser user) {
        this.user = user;
    }

    public void identifyUser(String externalId, String restoreId) {
        this.externalId = externalId;
        this.restoreId = restoreId;
    }

    public String getExternalId() {
        return externalId;
    }

    public String getRestoreId() {
        return restoreId;
    }

    /**
     * Only stored; the SDK sends the token to its server so it can push to this device.
     */
    public void setPushRegistrationToken(String token) {
        pushRegistrationToken = token;
    }

    public String getPushRegistrationToken() {
        return pushRegistrationToken;
    }

    public void setNotificationConfig(FreshchatNotificationConfig config) {
        notificationConfig = config;
    }

    public FreshchatNotificationConfig getNotificationConfig() {
        return notificationConfig;
    }

    /**
     * Only stored; the SDK shows a notification for the message.
     */
    public synchronized void handleFcmMessage(RemoteMessage message) {
        handledMessages.add(message);
    }
}
