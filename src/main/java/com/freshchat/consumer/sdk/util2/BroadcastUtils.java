/*
 * Posts action Intents on the app-local broadcast bus, optionally tagged with a boolean success
 * flag, so callers never look up the manager themselves. Every send method builds a new Intent for
 * its action and passes it to the manager from getLocalBroadcastManager. Only receivers registered
 * on that same manager see these broadcasts.
 */
package com.freshchat.consumer.sdk.util2;

import android.content.Context;
import android.content.Intent;

import android.support.v4.content.LocalBroadcastManager;

public class BroadcastUtils {

    public static void sendSuccess(Context context, String action) {
        Intent intent = new Intent(action);
        // Receivers read the outcome from the STATUS_SUCCESS boolean extra; sendBroadcast leaves
        // this extra out.
        intent.putExtra("STATUS_SUCCESS", true);
        getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static void sendFailure(Context context, String action) {
        Intent intent = new Intent(action);
        intent.putExtra("STATUS_SUCCESS", false);
        getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static void sendBroadcast(Context context, String action) {
        Intent intent = new Intent(action);
        getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static void notifyMessageCountChanged(Context context) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.MessageCountChanged");
        getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static void broadcastMessageCount(Context context) {
        Intent intent = new Intent("com.freshchat.consumer.sdk.MessageCountChanged");
        getLocalBroadcastManager(context).sendBroadcast(intent);
    }

    public static LocalBroadcastManager getLocalBroadcastManager(Context context) {
        // Using the application context means every caller, whatever Context it passes, reaches
        // the same manager.
        return LocalBroadcastManager.getInstance(context.getApplicationContext());
    }
}
