/*
 * Tests the splash's handling of a stored login the backend refuses. startAndWait builds the
 * splash and waits until it starts its next screen. A refused token with valid stored credentials
 * still reaches the tabs with a new token, while refused credentials go to MainActivity logged
 * out.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.ShadowRazorpayCheckout;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;

import app.util.AppUtils;

/** Start branches besides first run and a valid stored login (AppStartTest). */

public class SplashActivityTest extends AppTest {

    static Activity startAndWait() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The check of stored credentials is asynchronous, so the wait lasts until a screen has
        // been started.
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);
        return splash;
    }

    @Test
    public void refusedTokenFallsBackToStoredCredentials() {
        signIn();
        // A token the backend refuses.
        String refused = "x.y.z";
        prefs().edit().putString("jwtToken", refused).commit();
        Activity splash = startAndWait();
        assertEquals(CustomTabBarView.class.getName(), nextScreen(splash));
        // Reaching the tabs alone is not enough: the refused token must also have been replaced.
        assertNotEquals(refused, prefs().getString("jwtToken", null));
    }

    @Test
    public void refusedCredentialsLogOut() {
        signIn();
        // With the password changed as well, the fallback login is refused too.
        prefs().edit().putString("jwtToken", "x.y.z").putString("password", "changed-elsewhere").commit();
        Activity splash = startAndWait();
        assertEquals(MainActivity.class.getName(), nextScreen(splash));
        assertFalse(AppUtils.isUserLoggedIn(app()));
    }
}
