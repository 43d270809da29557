/*
 * Each run takes one snapshot of the tracker's current activity into a fresh JSON payload and
 * saves it through the Branch preference helper. It records the time, the referrer if present and
 * the screen name. It then collects either the configured named views or, on a screen's first
 * visit, all visible text views. When the screen names views, has a delay of at least 500 ms and
 * retries remain, it reposts the tracker's trackRunnable. Every exception is swallowed, so a
 * failure ends the cycle silently.
 */
package app.tracking;

import android.app.Activity;
import android.text.TextUtils;
import android.view.ViewGroup;

import io.branch.referral.PrefHelper;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The runnable responsible for the data recording itself - once triggered, it checks the current
 * view, collects the necessary data, and schedules itself if needed
 */

public class ImpressionRunnable implements Runnable {

  public final ViewTracker tracker;

  public ImpressionRunnable(ViewTracker tracker) {
    this.tracker = tracker;
  }

  @Override
  public void run() {
    try {
      // Incremented before any check, so even a skipped run uses up one retry.
      tracker.retryCount++;
      if (tracker.config.enabled && tracker.activityRef != null && tracker.activityRef.get() != null) {
        Activity activity = tracker.activityRef.get();

        tracker.payload = new JSONObject();
        tracker.payload.put("ts", System.currentTimeMillis());
        if (!TextUtils.isEmpty(tracker.referrer)) {
          tracker.payload.put("rl", tracker.referrer);
        }
        // The screen name is the activity's simple class name with a leading slash, e.g.
        // /MainActivity.
        String screenName = "/" + activity.getClass().getSimpleName();
        tracker.payload.put("v", screenName);

        ViewGroup rootView = (ViewGroup) activity.findViewById(android.R.id.content);
        if (rootView != null) {
          SessionConfig.ViewConfig config = tracker.config.getViewConfig(activity);
          boolean writeText = config != null && config.plainText;
          JSONArray viewNames = null;
          if (config != null) {
            writeText = config.plainText;
            tracker.payload.put("h", !writeText);
            viewNames = config.getViewNames();
          }
          if (viewNames != null && viewNames.length() > 0) {
            JSONArray keyAddedArray = new JSONArray();
            tracker.payload.put("ck", keyAddedArray);
            JSONArray valueAddedArray = new JSONArray();
            tracker.payload.put("cd", valueAddedArray);
            tracker.collectNamedViews(viewNames, valueAddedArray, keyAddedArray, activity, writeText);
          } else if (!tracker.visitedScreens.contains(screenName)) {
            JSONArray textArray = new JSONArray();
            tracker.payload.put("ck", textArray);
            tracker.collectTextViews(rootView, textArray, activity.getResources());
          }

          tracker.visitedScreens.add(screenName);
          (PrefHelper.getInstance(activity)).saveBranchAnalyticsData(tracker.payload);

          int delay = tracker.config.getViewConfig(activity).delayMillis;
          tracker.maxRetries = tracker.config.getViewConfig(activity).retryLimit;
          // Example: with retryLimit 3 and delay 2000, runs 1 and 2 repost, and run 3 stops
          // because retryCount has reached 3.
          if (tracker.retryCount < tracker.maxRetries && delay >= 500 && viewNames != null && viewNames.length() > 0) {
            tracker.handler.postDelayed(tracker.trackRunnable, delay);
          }
        }
      }
    } catch (Exception e) {
    }
  }

}
