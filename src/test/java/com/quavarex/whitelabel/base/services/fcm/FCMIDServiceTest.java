/*
 * Tests when the app registers the device's push token with the test backend. Before each test it
 * clears the no-session preferences, which hold the registered token under fcm_regd_token, and the
 * queued JobIntentService work that DeviceJobScheduler records and runs. Opening CustomTabBarView
 * leads to a registration, and registrations are counted through the recorded fcm_register_device
 * intents. devicesOf reads the backend's user record by reflection to see which tokens it holds.
 * Opened screens go into FCMMessagingServiceTest's shared list and are torn down after each test.
 */
package com.quavarex.whitelabel.base.services.fcm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.SharedPreferences;

import backend.Backend;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.DeviceJobScheduler;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import java.lang.reflect.Field;
import java.util.Map;
import java.util.Set;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** Device registration for pushes: once from the tab screen, again when Firebase refreshes the token. */
public class FCMIDServiceTest extends AppTest {

    @Before
    public void unregisteredDevice() throws Exception {
        // A fcm_regd_token left over from an earlier test could make the app skip a registration
        // these tests count.
        noSession().edit().clear().commit();
        DeviceJobScheduler.fresh();
    }

    @After
    public void closeAll() throws Exception {
        // Each screen is paused, stopped and destroyed so that none stays alive into the next
        // test.
        FCMMessagingServiceTest.opened.forEach(c -> c.pause().stop().destroy());
        FCMMessagingServiceTest.opened.clear();
        DeviceJobScheduler.fresh();
    }

    static SharedPreferences noSession() {
        return app().getSharedPreferences("shared_pref.no_session", 0);
    }

    /** The push tokens the backend stand-in keeps for the user with this phone. */
    @SuppressWarnings("unchecked")
    static Set<String> devicesOf(String phone) throws Exception {
        Field users = Backend.class.getDeclaredField("users");
        users.setAccessible(true);
        // get returns null for a phone the backend has no user for, and the getClass call below
        // then throws.
        Object user = ((Map<String, Object>) users.get(backend)).get(phone);
        Field devices = user.getClass().getDeclaredField("devices");
        devices.setAccessible(true);
        // The set is copied while holding the backend's lock, so the set returned cannot change
        // while the test reads it.
        synchronized (backend) {
            return new java.util.HashSet<>((Set<String>) devices.get(user));
        }
    }

    static void openTabs() {
        ActivityController<CustomTabBarView> c = Robolectric.buildActivity(CustomTabBarView.class).setup();
        FCMMessagingServiceTest.opened.add(c);
    }

    static int registrations() {
        return DeviceJobScheduler.registrations().size();
    }

    @Test
    public void tokenIsRegisteredOnceAndAgainWhenItChanges() throws Exception {
        signIn();
        String token = FirebaseInstanceId.getInstance().getToken();
        openTabs();
        // Registration counts as done once the current token is stored under fcm_regd_token; the
        // backend must then list it for the user.
        waitUntil(() -> token.equals(noSession().getString("fcm_regd_token", null)));
        assertTrue(devicesOf(PHONE).contains(token));
        // A second tab screen with the same token stored must not queue another registration.
        // waitUntil(() -> true) only idles the looper once before the count is checked.
        openTabs();
        waitUntil(() -> true);
        assertEquals(1, registrations());

        // Deleting the instance id makes the next getToken return a different token, and the
        // refresh service started next must queue the second registration.
        FirebaseInstanceId.getInstance().deleteInstanceId();
        Robolectric.buildService(FCMIDService.class, new Intent(FirebaseInstanceIdService.ACTION_TOKEN_REFRESH)).create().startCommand(0, 1);
        String fresh = FirebaseInstanceId.getInstance().getToken();
        assertNotEquals(token, fresh);
        waitUntil(() -> fresh.equals(noSession().getString("fcm_regd_token", null)));
        assertTrue(devicesOf(PHONE).contains(fresh));
        assertEquals(2, registrations());
    }

    @Test
    public void guestRegistersWithAppKeyAndRefusedSessionRegistersAgainAsGuest() throws Exception {
        openTabs();
        waitUntil(() -> noSession().contains("fcm_regd_token"));
        // Without a login, the first registration carries an apikey authorization instead of a
        // bearer token.
        assertTrue(DeviceJobScheduler.registrations().get(0).getStringExtra("auth_token").toLowerCase().startsWith("apikey "));

        noSession().edit().clear().commit();
        signIn();
        // The stored bearer token is replaced, so registration index 1, made from the tab screen,
        // carries this value; index 0 is the guest registration above.
        prefs().edit().putString("base64value", "Bearer expired.session.token").commit();
        openTabs();
        // the backend refuses the expired session: the app logs out and registers the device as a guest
        waitUntil(() -> registrations() >= 3 && noSession().contains("fcm_regd_token"));
        assertEquals("Bearer expired.session.token", DeviceJobScheduler.registrations().get(1).getStringExtra("auth_token"));
        // After the refused session the user's record must no longer hold this device's token.
        assertFalse(devicesOf(PHONE).contains(FirebaseInstanceId.getInstance().getToken()));
        assertTrue(DeviceJobScheduler.registrations().get(registrations() - 1).getStringExtra("auth_token").toLowerCase().startsWith("apikey "));
    }
}
