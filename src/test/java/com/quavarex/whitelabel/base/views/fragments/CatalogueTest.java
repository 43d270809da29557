package com.quavarex.whitelabel.base.views.fragments;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import org.robolectric.android.controller.ActivityController;
import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

import app.util.Cart;
import app.util.EventBusHolder;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

/** Base of the catalogue and cart tests: the device runs queued background work, the user has a store. */
public abstract class CatalogueTest extends AppTest {


    /**
     * Stored before each test, so no screen starts a registration.
     */
    @Before
    public void deviceRegistered() {
        // FCM registration is another job's; this device has done it.
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
    }

    /**
     * Static because open is static; emptied after every test.
     */
    static final List<ActivityController<?>> opened = new ArrayList<>();

    /** Builds and shows a screen; it is closed after the test, so its bus registrations end with it. */
    public static <T extends Activity> T open(Class<T> screen, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(screen, intent);
        opened.add(c);
        return c.setup().get();
    }

    @After
    public void closeScreens() {
        // Closed newest first, so a screen is destroyed before the one that started it. A screen
        // the app already finished throws instead and is skipped.
        for (int i = opened.size() - 1; i >= 0; i--) {
            try {
                opened.get(i).pause().stop().destroy();
            } catch (RuntimeException e) {
                // already finished by the app
            }
        }
        opened.clear();
    }

    @After
    public void emptyCart() {
        Cart.getInstance().clearCart(app());
        // Puts app_theme back to 3 (landing V3), so a test that changes the theme does not carry
        // it into the next one.
        theme(3);
    }

    static void theme(int appTheme) {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("app_theme", appTheme));
    }

    /** The tab screen, on its first tab (Order_tab). */
    public static Activity openTabs() {
        Activity a = open(CustomTabBarView.class, null);
        settle();
        return a;
    }

    /** Lets background work and the main looper run for a moment. */
    public static void settle() {
        // Waits on the wall clock, not a condition, so that whatever waitUntil runs in between
        // gets a full 1.5 seconds.
        long end = System.currentTimeMillis() + 1500;
        waitUntil(() -> System.currentTimeMillis() > end);
    }

    /** The list or grid with this id, once it shows rows (laid out anew while the data arrives). */
    @SuppressWarnings("unchecked")
    public static <T extends ViewGroup> T rows(Activity a, int id) {
        waitUntil(() -> {
            // Lists and grids only add children in a layout pass, so each poll asks for one while
            // the data comes in.
            a.getWindow().getDecorView().requestLayout();
            ViewGroup v = a.findViewById(id);
            return v != null && v.getChildCount() > 0;
        });
        return (T) a.findViewById(id);
    }

    /** From a screen's location bar: the places search, a typed place, the first result. */
    public static void pickPlace(Activity screen, String typed) throws Exception {
        screen.findViewById(R.id.loc_msg_container).performClick();
        // Tapping the location bar starts the places search; start opens it with the intent the
        // app sent.
        Activity places = start(screen);
        ((TextView) places.findViewById(com.razorpay.R.id.search_bar)).setText(typed);
        ListView results = places.findViewById(R.id.result_list);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() > 0);
        // Clicking through the adapter's drawn view reaches the list's item listener just as a tap
        // on row 0 would.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        settle();
        // the landing has the nearest-store answer: the store kept, or the line telling why not
        waitUntil(() -> app().getSharedPreferences("shared_pref.no_session", 0).contains("store_id")
                || ((TextView) screen.findViewById(R.id.landing_location_error)).getText().length() > 0);
    }

    /** What the map screen tells the open screens when Kukatpally is picked on it. */
    public static void kukatpallyPickedOnMap() {
        Store store = new Store();
        store.id = 2;
        store.name = "Ratnadeep Kukatpally";
        // Posted on the shared bus, so only screens open and registered at that moment receive it.
        StoreLocationSetEvent event = new StoreLocationSetEvent(store, BaseApplication.store);
        event.userLocationLat = 17.4930;
        event.userLocationLng = 78.3990;
        event.userLocationAddress = store.name;
        EventBusHolder.bus.post(event);
    }

    /** The screen the activity started, started with the app's own intent. */
    public static Activity start(Activity from) throws Exception {
        // getNextStartedActivity consumes the intent, so each started screen can be opened once.
        Intent next = shadowOf(from).getNextStartedActivity();
        @SuppressWarnings("unchecked")
        Class<? extends Activity> c = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        Activity a = open(c, next);
        settle();
        return a;
    }

    /** The visible texts under a view. */
    public static String texts(View v) {
        StringBuilder sb = new StringBuilder();
        collect(v, sb);
        return sb.toString();
    }

    static void collect(View v, StringBuilder sb) {
        // An invisible view hides its whole subtree. Texts end with a newline each, and an empty
        // result means nothing is shown.
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) sb.append(((TextView) v).getText()).append('\n');
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), sb);
    }
}
