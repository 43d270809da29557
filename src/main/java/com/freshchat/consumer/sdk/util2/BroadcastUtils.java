package com.freshchat.consumer.sdk.util2;

import android.content.Context;
import android.content.Intent;

import a.a.d.b.e_2;

/**
 * Posts SDK events as local broadcasts. Every intent goes through the manager obtained for the
 * application context.
 */
public class BroadcastUtils {

    public static void sendSuccess(Context context, String action) {
        Intent intent = new Intent(action);
        // Receivers read "STATUS_SUCCESS" to tell success from failure. sendBroadcast sets no
        // status extra at all.
        intent.putExtra("STATUS_SUCCESS", true);
        getLocalBroadcastManager(context).a(intent);
    }

    public static void sendFailure(Context context, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("STATUS_SUCCESS", false);
        getLocalBroadcastManager(context).a(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        getLocalBroadcastManager(context).a(intent);
    }

    public static void notifyMessageCountChanged(Context context) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.MessageCountChanged");
        getLocalBroadcastManager(context).a(intent);
    }

    public static void broadcastMessageCount(Context context) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.MessageCountChanged");
        getLocalBroadcastManager(context).a(intent);
    }

    /**
     * Passes on the application context, so callers may hand in any Context, including an
     * Activity.
     */
    public static e_2 getLocalBroadcastManager(Context context) {
        return e_2.a(context.getApplicationContext());
    }
}
