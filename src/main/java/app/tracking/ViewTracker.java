/*
 * Collects screen impressions for analytics. One shared tracker holds the current activity weakly,
 * schedules ImpressionRunnable on a Handler, and provides the collectors that runnable calls.
 * start resets the visited screens and calls track, which loads the session config and schedules a
 * run one second later. Snapshots are saved through the Branch preference helper; buildPayload
 * later reads them back, adds the app version and package name, and clears the stored data. Scroll
 * listeners on watched groups rerun tracking once scrolling stops.
 */
package app.tracking;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AbsListView;
import android.widget.TextView;

import io.branch.referral.PrefHelper;

import java.lang.ref.WeakReference;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ViewTracker {
    /**
     * Lazily created by getInstance and shared by every caller.
     */
    public static ViewTracker instance;
    /**
     * Held weakly so a finished activity can be collected while a run is still pending; runs do
     * nothing once it is cleared.
     */
    public WeakReference<Activity> activityRef;
    public SessionConfig config;
    public Handler handler;
    public Runnable scrollRetryRunnable;
    /**
     * One MD5 digest reused for every hashed text; getViewText resets it before each use.
     */
    public final Md5Holder digestHolder = new Md5Holder();
    /**
     * Starts at 15, but every ImpressionRunnable run that reaches a root view overwrites it with
     * the screen's retryLimit.
     */
    public int maxRetries = 15;
    /**
     * Keyed by the group spec with its $ signs removed, so each spec gets at most one scroll
     * listener.
     */
    public final Map<String, WeakReference<ViewTreeObserver>> observedViews = new HashMap();
    public String referrer;
    /**
     * Reset to 0 by scheduleTrack and incremented at the start of every run, including runs
     * triggered by scrolling.
     */
    public int retryCount;
    public ViewTreeObserver.OnScrollChangedListener scrollListener;
    /**
     * Screen names already captured; scheduleTrack stops scheduling once the list reaches the
     * config's maxVisitedScreens.
     */
    public ArrayList<String> visitedScreens;
    /**
     * Built in the field initializer, so it already exists when the constructor body runs.
     */
    public Runnable trackRunnable = new ImpressionRunnable(this);
    /**
     * Rebuilt by each run; holds the last snapshot written to preferences.
     */
    public JSONObject payload;

    /**
     * Holds the digest, or null when MD5 is unavailable, in which case getViewText yields empty
     * strings for hashed text.
     */
    private class Md5Holder {
        public MessageDigest digest;

        public Md5Holder() {
            try {
                this.digest = MessageDigest.getInstance("MD5");
            } catch (NoSuchAlgorithmException e) {
            }
        }
    }

    public ViewTracker() {
        ScrollChangeListener scrollChangeListener = new ScrollChangeListener(this);
        this.scrollListener = scrollChangeListener;
        this.visitedScreens = new ArrayList<>();
        // new Handler() binds to the calling thread's Looper, so the first getInstance call must
        // come from a thread that has one, typically the main thread.
        this.handler = new Handler();
        this.scrollRetryRunnable = new ScrollRetryRunnable(this);
    }

    public final void scheduleTrack(Activity activity) {
        // Every schedule restarts the retry budget.
        this.retryCount = 0;
        // Needs config already loaded, as track does before calling here.
        if (this.visitedScreens.size() < this.config.maxVisitedScreens) {
            // Drops any pending run so only one is queued at a time.
            this.handler.removeCallbacks(this.trackRunnable);
            this.activityRef = new WeakReference<>(activity);
            this.handler.postDelayed(this.trackRunnable, 1000);
        }
    }

    public static ViewTracker getInstance() {
        if (instance == null) {
            instance = new ViewTracker();
        }
        return instance;
    }

    public void start(Activity activity, String referrer) {
        // Clearing visited screens lets every screen get its first-visit text scan again.
        this.visitedScreens = new ArrayList<>();
        track(activity, referrer);
    }

    public void track(Activity activity, String referrer) {
        this.config = SessionConfig.load(activity);
        this.referrer = referrer;
        SessionConfig.ViewConfig config = this.config.getViewConfig(activity);
        if (config != null) {
            JSONArray viewNames = config.getViewNames();
            // Schedules when the name list is absent or non-empty; an empty list turns tracking
            // off for this screen.
            if (!(viewNames != null && viewNames.length() == 0)) {
                scheduleTrack(activity);
            }
        } else if (!TextUtils.isEmpty(this.referrer)) {
            scheduleTrack(activity);
        }
    }

    /**
     * Recursively walks visible children, appending each TextView's resource entry name to
     * textArray. A list adds one string, $ followed by a JSON object that maps the list's name to
     * the names found in a single sample row.
     */
    public final void collectTextViews(ViewGroup rootView, JSONArray textArray, Resources resources) {
        JSONArray innerTextArray;
        for (int i = 0; i < rootView.getChildCount(); i++) {
            View view = rootView.getChildAt(i);
            // 0 equals View.VISIBLE, so invisible and gone views, with their whole subtrees, are
            // skipped.
            if (view.getVisibility() == 0) {
                // lists are described through one of their child rows
                if ((view instanceof AbsListView) || "RecyclerView".equals(view.getClass().getSimpleName())) {
                    ViewGroup list = (ViewGroup) view;
                    JSONObject listObject = new JSONObject();
                    // Samples the second row when there are at least two, otherwise the first;
                    // e.g. 5 rows sample index 1 and 1 row samples index 0. An empty list returns
                    // null and adds nothing.
                    if ((list.getChildCount() > -1 ? list.getChildAt(list.getChildCount() > 1 ? 1 : 0) : null) != null) {
                        innerTextArray = new JSONArray();
                        try {
                            listObject.put(getViewName(list, resources), innerTextArray);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        if (list.getChildAt(list.getChildCount() > 1 ? 1 : 0) instanceof ViewGroup) {
                            collectTextViews((ViewGroup) list.getChildAt(list.getChildCount() > 1 ? 1 : 0), innerTextArray, resources);
                        } else if (list.getChildAt(list.getChildCount() > 1 ? 1 : 0) instanceof TextView) {
                            innerTextArray.put(getViewName(list.getChildAt(list.getChildCount() > 1 ? 1 : 0), resources));
                        }
                        if (listObject.length() > 0) {
                            // Written as a string, e.g. a list named items whose row holds title
                            // gives $ followed by {"items":["title"]}.
                            textArray.put("$" + listObject);
                        }
                    }
                } else if (view instanceof ViewGroup) {
                    // Plain groups are flattened into the same array as their parent.
                    collectTextViews((ViewGroup) view, textArray, resources);
                } else if (view instanceof TextView) {
                    textArray.put(getViewName(view, resources));
                }
            }
        }
    }

    /**
     * Names starting with $ are group specs passed to collectGroupViews. Other names are resolved
     * as id resources in the app package; for each one that is a TextView, its text goes to
     * valueAddedArray and its name to keyAddedArray at the same index. A JSONException stops the
     * loop but keeps the entries already added.
     */
    public final void collectNamedViews(JSONArray viewIds, JSONArray valueAddedArray, JSONArray keyAddedArray, Activity activity, boolean plainText) {
        View view;
        try {
            for (int i = 0; i < viewIds.length(); i++) {
                String viewName = viewIds.getString(i);
                if (viewName.startsWith("$")) {
                    collectGroupViews(viewName, activity, plainText, valueAddedArray, keyAddedArray);
                } else {
                    view = activity.findViewById(activity.getResources().getIdentifier(viewIds.getString(i), "id", activity.getPackageName()));
                    // Views that are missing or not TextViews add nothing to either array.
                    if (view instanceof TextView) {
                        valueAddedArray.put(getViewText(view, plainText));
                        keyAddedArray.put(viewName);
                    }
                }
            }
        } catch (JSONException e) {
        }
    }

    /**
     * Handles a spec such as $ followed by {"list":["title","price"]}: the first key names a
     * container, and its array names child views to read in each row. The name and groupObj are
     * appended at once, so keys and values stay aligned even when the lookup fails.
     */
    public final void collectGroupViews(String viewName, Activity activity, boolean plainText, JSONArray valueAddedArray, JSONArray keyAddedArray) {
        int visibleCount;
        JSONObject groupObj = new JSONObject();
        keyAddedArray.put(viewName);
        valueAddedArray.put(groupObj);
        // Removes every $ in the spec, including any inside names, before parsing it as JSON.
        String simpleName = viewName.replace("$", "");
        try {
            JSONObject nameMap = new JSONObject(simpleName);
            if (nameMap.length() > 0) {
                String name = nameMap.keys().next();
                int viewId = activity.getResources().getIdentifier(name, "id", activity.getPackageName());
                View rootView = null;
                // Looks under the focused view first and falls back to the whole window.
                if (activity.getCurrentFocus() != null) {
                    rootView = activity.getCurrentFocus().findViewById(viewId);
                }
                if (rootView == null) {
                    rootView = activity.findViewById(viewId);
                }
                if (rootView != null && (rootView instanceof ViewGroup)) {
                    ViewGroup viewGroup = (ViewGroup) rootView;
                    JSONArray viewArray = nameMap.getJSONArray(name);
                    int[] groupIds = new int[viewArray.length()];
                    for (int i = 0; i < viewArray.length(); i++) {
                        groupIds[i] = activity.getResources().getIdentifier(viewArray.getString(i), "id", activity.getPackageName());
                    }
                    if (rootView instanceof AbsListView) {
                        // For adapter lists, child j shows row firstVisible + j, so keys are
                        // adapter positions; e.g. with first visible 10, child 2 is keyed 12.
                        visibleCount = ((AbsListView) rootView).getFirstVisiblePosition();
                    } else {
                        visibleCount = 0;
                    }
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        if (viewGroup.getChildAt(j) != null) {
                            JSONObject nestedGroup = new JSONObject();
                            groupObj.put("" + (j + visibleCount), nestedGroup);
                            for (int k = 0; k < groupIds.length; k++) {
                                View view = null;
                                if (viewGroup.getChildAt(j) != null) {
                                    view = viewGroup.getChildAt(j).findViewById(groupIds[k]);
                                }
                                if (view instanceof TextView) {
                                    nestedGroup.put(viewArray.getString(k), getViewText(view, plainText));
                                }
                            }
                        }
                    }
                    // A true bnc_esw entry marks the group for scroll tracking; observedViews
                    // ensures the listener is added only once per spec.
                    boolean isScrollable = nameMap.has("bnc_esw") ? nameMap.getBoolean("bnc_esw") : false;
                    if (isScrollable && !this.observedViews.containsKey(simpleName)) {
                        viewGroup.getViewTreeObserver().addOnScrollChangedListener(this.scrollListener);
                        // Stored weakly so this map does not keep the view tree alive.
                        this.observedViews.put(simpleName, new WeakReference<>(viewGroup.getViewTreeObserver()));
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the id's resource entry name, or the numeric id as text when the lookup throws, e.g.
     * -1 for a view without an id.
     */
    public final String getViewName(View view, Resources resources) {
        String viewName = "" + view.getId();
        try {
            return resources.getResourceEntryName(view.getId());
        } catch (Exception e) {
            return viewName;
        }
    }

    /**
     * Truncates to config.maxTextLength characters; e.g. a limit of 10 turns "Hello wonderful
     * world" into "Hello wond". Unless plainText is set, that text is replaced by its MD5 digest
     * bytes turned into a String, or by an empty string when there is no digest. Null text gives
     * null.
     */
    public final String getViewText(View view, boolean plainText) {
        TextView textView = (TextView) view;
        String viewText;
        if (textView.getText() != null) {
            viewText = textView.getText().toString().substring(0, Math.min(textView.getText().toString().length(), this.config.maxTextLength));
            // the text is stored as an MD5 digest unless plain text is allowed
            if (!plainText) {
                Md5Holder holder = this.digestHolder;
                MessageDigest digest = holder.digest;
                if (digest != null) {
                    digest.reset();
                    holder.digest.update(viewText.getBytes());
                    viewText = new String(holder.digest.digest());
                } else {
                    viewText = "";
                }
            }
        } else {
            viewText = null;
        }
        return viewText;
    }

    /**
     * Reads saved snapshots and returns null when there are none or their JSON length reaches
     * maxPayloadLength. The stored data is cleared either way, so each snapshot is handed out at
     * most once.
     */
    public JSONObject buildPayload(Context context) {
        JSONObject data = (PrefHelper.getInstance(context)).getBranchAnalyticsData();
        String version;
        JSONObject payload;
        if (data.length() > 0 && data.toString().length() < this.config.maxPayloadLength) {
            payload = new JSONObject();
            try {
                SessionConfig config = SessionConfig.load(context);
                if (!TextUtils.isEmpty(config.appVersion)) {
                    version = config.appVersion;
                } else {
                    // An empty or null appVersion is reported as -1.
                    version = "-1";
                }
                // Example result: mv holds the version, e the saved data, and p the package name.
                payload.put("mv", version).put("e", data);
                if (context != null) {
                    payload.put("p", context.getPackageName());
                    payload.put("p", context.getPackageName());
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            payload = null;
        }
        (PrefHelper.getInstance(context)).clearBranchAnalyticsData();
        return payload;
    }
}
