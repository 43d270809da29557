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
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Base of the app's Robolectric tests: one backend stand-in for the run, fresh state per test. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    public static final String PHONE = "9000000001";
    public static final String PASSWORD = "secret123";
    public static Backend backend;

    @Before
    public void pointAppAtBackend() throws Exception {
        if (backend == null) {
            backend = new Backend().start().pointAppHere();
        } else {
            backend.reset();
        }
    }

    public static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    public static SharedPreferences prefs() {
        return app().getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
    }

    /** Runs the main looper and its clock, with the app's background calls, until the condition holds (10 s at most). */
    public static void waitUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The next screen the activity started, or null. */
    public static String nextScreen(Activity activity) {
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    /**
     * Logs the seeded user in as the app does on start with stored credentials: the splash renews the
     * login against the backend and stores the server's token.
     */
    public static void signIn() {
        prefs().edit().putString("username", PHONE).putString("password", PASSWORD).putString("base64value", "-")
                .putString("login.jit", "").putString("login.exp", "").putString("login.iat", "").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        waitUntil(() -> prefs().getString("jwtToken", null) != null);
    }
}
