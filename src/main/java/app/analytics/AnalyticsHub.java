/*
 * Fans each analytics event out to a shared set of trackers. initialize must run before track,
 * because it fills the static set that track loops over; without it the loop hits null. The first
 * tracker to throw has its exception sent to Crashlytics, and the remaining trackers are skipped
 * for that event.
 */
package app.analytics;

import android.content.Context;

import com.crashlytics.android.Crashlytics;

import app.util.AppUtils;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public class AnalyticsHub {

    public static final String TAG = AppUtils.createLogTag(AnalyticsHub.class);
    public static Set<AnalyticsTracker> trackers;

    public static void initialize(Context context) {
        trackers = Collections.synchronizedSet(new HashSet<AnalyticsTracker>());

        trackers.add(new GoogleAnalyticsTracker(context));
        trackers.add(new SecondaryTracker(context));
        trackers.add(new AnswersTracker());
        trackers.add(new AppsFlyerTracker(context));
    }

    @SafeVarargs
    public static synchronized void track(String eventType, Map<String, Object>... properties) {
        String msg = "Push Analytics : " + eventType;
        Map<String, Object> payload;
        // Exactly one map is used as is; no maps or several maps give an empty map, so any extra
        // maps are dropped.
        if (properties != null && properties.length == 1) {
            payload = properties[0];
        } else {
            payload = new HashMap<>();
        }
        try {
            for (AnalyticsTracker tracker : trackers) {
                tracker.track(eventType, payload);
            }
        } catch (Exception e) {
            Crashlytics.logException(e);
        }
    }
}
