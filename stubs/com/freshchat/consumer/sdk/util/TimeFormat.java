// Stand-in for the Freshchat SDK's TimeFormat (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.util;

import android.text.format.DateUtils;

public class TimeFormat {
    /** A duration in seconds as [H:]MM:SS. */
    public static String formatDuration(long seconds) {
        return DateUtils.formatElapsedTime(seconds);
    }
}
