package com.quavarex.whitelabel;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;

import backend.Backend;
import com.quavarex.whitelabel.base.views.activities.SplashActivity;
import com.quavarex.whitelabel.commons.AppConstants;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Base of the app's Robolectric tests: one backend stand-in for the run, fresh state per test, queued service work runs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = DeviceApplication.class, shadows = {DeviceJobScheduler.class, ShadowRazorpayCheckout.class, DeviceToast.class})
public abstract class AppTest {
    public static final String PHONE = "9000000001";
    public static final String PASSWORD = "secret123";
    // One backend is kept in static state for the sandbox: it is started on first use and reset
    // before every later test.
    public static Backend backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        // This must run before anything enqueues, so that work from earlier tests is neither
        // counted nor handled by a stale enqueuer.
        DeviceJobScheduler.fresh();
        com.google.firebase.remoteconfig.FirebaseRemoteConfig.reset();
        // a new app process: no logout has started yet
        com.quavarex.whitelabel.commons.BaseApplication.logoutStarted = new java.util.concurrent.atomic.AtomicBoolean(false);
        // nor has a store been picked for pickup
        com.quavarex.whitelabel.commons.BaseApplication.initialised = new java.util.concurrent.atomic.AtomicBoolean(false);
        // screens earlier tests left open stop hearing the app's events
        for (String map : new String[] {"handlersByType", "producersByType"}) {
            // Otto keeps its registrations in these private maps. Clearing them drops every
            // subscriber and producer, including test objects that registered themselves. Renaming
            // the fields breaks this.
            java.lang.reflect.Field f = com.squareup.otto.Bus.class.getDeclaredField(map);
            f.setAccessible(true);
            ((java.util.Map<?, ?>) f.get(app.util.EventBusHolder.bus)).clear();
        }
        if (backend == null) {
            backend = new Backend().start();
        } else {
            backend.reset();
        }
        // a test class with its own shadows runs in its own sandbox with its own backend: point the app at this one
        backend.pointAppHere();
        // Dropping the cached adapter keeps an adapter built for an earlier backend from being
        // reused.
        app.util.ApiClient.restAdapter = null;
    }

    /** The app's calls still under way reach their screens within the test that made them, not in the next one's setup. */
    @After
    public void letCallsSettle() throws InterruptedException {
        // Returns once the backend has been quiet for 300 ms, or after 5 s at most. The looper is
        // idled every 20 ms so that responses posted to it are handled in this test.
        long end = System.currentTimeMillis() + 5000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        } while (System.currentTimeMillis() - backend.lastSeen < 300 && System.currentTimeMillis() < end);
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
    }

    /** Runs the main looper and its clock, with the app's background calls, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        // This is a wall-clock limit. On overrun the test fails with "timed out" instead of
        // hanging.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // Each round moves the looper's clock 50 ms, so delayed main-thread work runs. It then
            // sleeps 20 ms of real time, so background calls can finish and post their results.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // One more pass runs what was posted by the time the condition held.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, or null. */
    public static String nextScreen(Activity activity) {
        // This consumes the intent, so a second call returns the following one or null. Use
        // peekNextStartedActivity to look without consuming.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Logs the seeded user in as the app does on start with stored credentials: the splash renews the
     * login against the backend and stores the server's token and then the user info it fetches (card,
     * points, addresses); the screen it then opens is not kept.
     */
    public static void signIn() {
        // Removing userInfoUpdated makes the wait below see this sign-in's user-info fetch, not
        // one left by an earlier sign-in.
        prefs().edit().putString("username", PHONE).putString("password", PASSWORD).putString("base64value", "-")
                .putString("login.jit", "").putString("login.exp", "").putString("login.iat", "").remove("userInfoUpdated").commit();
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // All three are needed: the token, the started screen, and the user info that is stored
        // after them.
        waitUntil(() -> prefs().getString("jwtToken", null) != null && shadowOf(splash).peekNextStartedActivity() != null
                && prefs().contains("userInfoUpdated"));
        // Consumes the splash's started screen, so a later nextScreen call in the test does not
        // see it.
        shadowOf(splash).getNextStartedActivity();
    }
}
