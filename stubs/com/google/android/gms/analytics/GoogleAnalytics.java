// Stand-in for Google Analytics' GoogleAnalytics (play-services-analytics-impl, not served): hands out trackers, sends nothing.
package com.google.android.gms.analytics;

import android.content.Context;

public final class GoogleAnalytics {
    private static GoogleAnalytics instance;

    /**
     * Unlike Google Analytics, which sets itself up from the context, this stub ignores it.
     */
    public static synchronized GoogleAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new GoogleAnalytics();
        }
        return instance;
    }

    /** A tracker for the tracker configuration resource (kept, not parsed). */
    public Tracker newTracker(int configResId) {
        return new Tracker(configResId);
    }
}
