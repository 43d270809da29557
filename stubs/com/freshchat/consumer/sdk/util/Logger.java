// Stand-in for the Freshchat SDK's Logger (Freshchat Android SDK, not served): writes caught errors to the Android log.
package com.freshchat.consumer.sdk.util;

import android.util.Log;

public class Logger {
    private static final String TAG = "FRESHCHAT";

    public static void logException(Throwable e) {
        Log.e(TAG, "Exception", e);
    }

    public static void logError(Throwable e) {
        Log.e(TAG, "Error", e);
    }
}
