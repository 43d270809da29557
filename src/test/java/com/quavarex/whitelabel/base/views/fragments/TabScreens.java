package com.quavarex.whitelabel.base.views.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

/** Helpers of the tab screen tests: the tab screen opened on one tab, the screen an activity opened, backend calls. */
public abstract class TabScreens extends AppTest {
    /**
     * Static and shared by all tests in a run. closeScreens empties it after each test.
     */
    static final java.util.List<org.robolectric.android.controller.ActivityController<?>> opened = new java.util.ArrayList<>();

    /** Closes this test's screens, so they leave the app's event bus before the next test. */
    @org.junit.After
    public void closeScreens() {
        // Closes in reverse order, so a screen opened on top of another ends before the one
        // beneath it.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                // A screen the app already finished can throw here. That is ignored so the other
                // screens still close.
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException ignored) {
                // already finished by the app
            }
        }
        opened.clear();
    }

    static <T extends Activity> T open(Class<T> screen, Intent intent) {
        org.robolectric.android.controller.ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        // The controller is recorded before setup, so a screen whose setup throws is still closed
        // afterwards.
        return c.setup().get();
    }

    /** The tab screen as the app opens it (a deep link picks the tab), with the device's push token already registered. */
    public static <T extends Fragment> T openTab(String tag) {
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        CustomTabBarView tabs = open(CustomTabBarView.class, new Intent(app(), CustomTabBarView.class).putExtra("deep_link", tag));
        // The fragment for the deep-linked tab is added after setup, so it is waited for.
        waitUntil(() -> tabs.getSupportFragmentManager().findFragmentByTag(tag) != null);
        @SuppressWarnings("unchecked")
        T f = (T) tabs.getSupportFragmentManager().findFragmentByTag(tag);
        return f;
    }

    /** The intent with which the activity asked for the screen (among the screens it started). */
    public static Intent opened(Activity from, Class<? extends Activity> screen) {
        Intent next;
        waitUntil(() -> true);
        // Started intents for other screens are consumed and skipped, so a later call cannot find
        // them. When none are left, the call fails.
        do {
            next = shadowOf(from).getNextStartedActivity();
            if (next == null) throw new AssertionError("did not open " + screen.getName());
        } while (next.getComponent() == null || !next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    /** Starts the screen the activity asked for, with the intent it built. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) {
        T a = open(screen, opened(from, screen));
        waitUntil(() -> true);
        return a;
    }

    public static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Keeps the business info the catalogue fetch brings (as the ordering tab does before the other tabs are used). */
    public static void catalogueFetched() throws Exception {
        // Only the "biz" object of the categories response is kept, written to biz_info.ser, where
        // the screens read business info.
        String biz = new org.json.JSONObject(call("GET", "/api/v1/order/categories/?biz_id=1&location_id=1")).getJSONObject("biz").toString();
        app.util.AppUtils.serialiseToFile(app(), new com.google.gson.Gson().fromJson(biz, com.quavarex.whitelabel.base.models.BizInfo.class), "biz_info.ser");
    }

    /** Calls the backend stand-in as the seeded user (test set-up and checks of what it holds). */
    public static String call(String method, String path) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(backend.baseUrl() + path).openConnection();
        c.setRequestMethod(method);
        c.setRequestProperty("Authorization", prefs().getString("base64value", ""));
        // For codes of 400 and above, getInputStream throws, so the error stream is read and the
        // error body is returned instead.
        try (Scanner s = new Scanner(new InputStreamReader(c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream(), StandardCharsets.UTF_8))) {
            // The "\A" delimiter reads the whole stream as one token. An empty body gives "".
            return s.useDelimiter("\\A").hasNext() ? s.next() : "";
        }
    }
}
