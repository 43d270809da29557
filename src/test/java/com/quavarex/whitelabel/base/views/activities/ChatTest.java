/*
 * Checks that opening chat from the help dialog hands the chat SDK the signed-in person's details.
 * The test clears any earlier chat user, stores a login the way the login screens do, lets the
 * splash screen sign in until a JWT is stored, then opens the tab screen, taps the help entry in
 * the drawer and presses the chat button. The job scheduler is made fresh before and after, and
 * teardown closes the tab screen.
 */
package com.quavarex.whitelabel.base.views.activities;

import com.quavarex.whitelabel.DeviceJobScheduler;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatUser;
import com.google.firebase.iid.FirebaseInstanceId;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.services.fcm.FCMMessagingServiceTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/** Chat with support from the help dialog: the chat knows who the person is. */
public class ChatTest extends AppTest {
    ActivityController<CustomTabBarView> tabs;

    @Before
    public void freshScheduler() throws Exception {
        DeviceJobScheduler.fresh();
    }

    @After
    public void close() throws Exception {
        if (tabs != null) {
            // The controller is null if the test failed before building the tab screen.
            tabs.pause().stop().destroy();
        }
        DeviceJobScheduler.fresh();
    }

    @Test
    public void chatFromHelpCarriesTheUsersDetails() {
        Freshchat.resetUser(app());
        // The stored login as the login screens keep it: the phone with its ISD code.
        prefs().edit().putString("username", "+91" + PHONE).putString("password", PASSWORD).putString("base64value", "-")
                .putString("login.jit", "").putString("login.exp", "").putString("login.iat", "").commit();
        Robolectric.buildActivity(SplashActivity.class).setup();
        // The splash screen signs in with the stored phone and password; the JWT appearing in
        // prefs marks that sign-in as done.
        waitUntil(() -> prefs().getString("jwtToken", null) != null);
        tabs = Robolectric.buildActivity(CustomTabBarView.class).setup();
        waitUntil(() -> true);
        CustomTabBarViewTest.tapDrawer(tabs.get(), "Help_tab");
        Freshchat chat = Freshchat.getInstance(app());
        // A baseline for the counter, so the assertion proves this tap opened exactly one more
        // conversation.
        int shown = chat.conversationsShown;
        ((AlertDialog) ShadowDialog.getLatestDialog()).findViewById(R.id.bttn_chat).performClick();

        assertEquals(shown + 1, chat.conversationsShown);
        FreshchatUser user = chat.getUser();
        assertEquals("Asha Rao", user.getFirstName());
        assertEquals("asha@example.com", user.getEmail());
        // The phone given to chat has no "+91" prefix, unlike the stored username.
        assertEquals(PHONE, user.getPhone());
        // The chat's external id is the auth key kept in prefs, and its push token is the device's
        // Firebase token.
        assertEquals(prefs().getString("authKey", null), chat.getExternalId());
        assertEquals(FirebaseInstanceId.getInstance().getToken(), chat.getPushRegistrationToken());
    }
}
