/*
 * Covers the two ways the tab screen ends a session: the Logout drawer item with its confirm
 * dialog, and a token the backend refuses when the screen starts. Both wait for the tab screen to
 * finish, then check that the main screen is started next and that the user is no longer logged
 * in. A static logout flag is cleared before and after each test.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.ShadowRazorpayCheckout;
import com.quavarex.whitelabel.commons.BaseApplication;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;

/** Leaving the session: log out from the drawer, and a refused token while the tab screen is shown. */

public class CustomTabBarViewSignOutTest extends AppTest {

    /**
     * Returns the latest dialog only while it is still shown, so a dismissed one reads as null.
     */
    static Dialog latestShown() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d != null && d.isShowing() ? d : null;
    }

    @Test
    public void logoutFromDrawerReturnsToEntryScreen() {
        signIn();
        Activity tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        ListView drawer = tabs.findViewById(R.id.left_drawer);
        // Every drawer item is compared by value, so the click lands on "Logout_tab" wherever it
        // sits.
        for (int i = 0; i < drawer.getCount(); i++) {
            if ("Logout_tab".equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        // button1 is the dialog's positive button, which confirms the logout.
        latestShown().findViewById(android.R.id.button1).performClick();
        waitUntil(tabs::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(tabs));
        assertFalse(AppUtils.isUserLoggedIn(app()));
    }

    @Before
    @After
    public void allowNextExpiry() {
        // Cleared on both sides of each test so no test starts with a logout already marked as
        // under way.
        BaseApplication.logoutStarted.set(false);
    }

    @Test
    public void refusedTokenOnResumedTabScreenShowsSessionExpiredAndLogsOut() {
        signIn();
        // Replaces the stored auth header with one the backend refuses, so the tab screen's calls
        // fail from the start.
        prefs().edit().putString("base64value", "Bearer x.y.z").commit();
        Activity tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        waitUntil(() -> latestShown() != null && latestShown().findViewById(R.id.ok_linear_layout) != null);
        waitUntil(tabs::isFinishing);
        assertEquals(MainActivity.class.getName(), nextScreen(tabs));
        assertFalse(AppUtils.isUserLoggedIn(app()));

        // The session-expired dialog outlives the finished screen; its OK starts the login screen
        // from the application with show_signup set.
        latestShown().findViewById(R.id.ok_linear_layout).performClick();
        Intent login = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(LoginActivityV3.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("show_signup", false));
    }
}
