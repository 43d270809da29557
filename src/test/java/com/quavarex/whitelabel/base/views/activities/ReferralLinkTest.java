/*
 * Checks a Branch referral link opened while logged out. The card in the link's data is written to
 * referral.ser and sent with the sign-up as the new user's referrer. After login, the tab screen
 * shows the referral alert and deletes the file, while a blank card or a link opened while signed
 * in leaves no file. Branch is shadowed so no network is used: openLink() starts the splash
 * screen, then calls the listener the shadow caught with the link's params.
 */
package com.quavarex.whitelabel.base.views.activities;

import com.quavarex.whitelabel.DeviceJobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import backend.Backend;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.services.fcm.FCMMessagingServiceTest;
import io.branch.referral.Branch;
import io.branch.referral.PrefHelper;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Collections;
import java.util.Map;
import app.util.AppUtils;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.ClassName;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;

/** A Branch referral link opened by a logged-out person: kept on the device, sent with the sign-up, confirmed after login. */
@Config(shadows = ReferralLinkTest.BranchSession.class)
public class ReferralLinkTest extends AppTest {

    /**
     * Branch's servers (no network here): a session start's listener waits for the test's answer; a short link is
     * answered at once and the link data the app sent is kept. Every test that shadows Branch uses this one shadow.
     */
    @Implements(Branch.class)
    public static class BranchSession {
        /**
         * Set when the app starts a Branch session and called by openLink(); it is static, so it
         * carries over between tests unless reset.
         */
        static Branch.BranchReferralInitListener listener;
        public static final String LINK = "https://ratnadeep.app.link/r1";
        /**
         * Link data from the last short-link request, captured for tests to check.
         */
        public static JSONObject sent;

        @Implementation
        protected String generateShortLinkInternal(@ClassName("io.branch.referral.ServerRequestCreateUrl") Object request) throws Exception {
            // Both methods are private on the request, so they are reached by reflection; invoking
            // onUrlAvailable hands the app LINK as the created short link.
            Method post = request.getClass().getDeclaredMethod("getLinkPost"), done = request.getClass().getDeclaredMethod("onUrlAvailable", String.class);
            post.setAccessible(true);
            done.setAccessible(true);
            sent = (JSONObject) post.invoke(request);
            done.invoke(request, LINK);
            // The link reaches the app only through onUrlAvailable above.
            return null;
        }

        @Implementation
        protected void initUserSessionInternal(Branch.BranchReferralInitListener l, Activity activity, boolean referrable) {
            // Only keeps the listener; the session finishes when a test calls onInitFinished.
            listener = l;
        }
    }

    static final String NEW_PHONE = "9000000777";
    ActivityController<CustomTabBarView> tabs;

    @Before
    public void allowAccountsLookup() throws Exception {
        DeviceJobScheduler.fresh();
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.GET_ACCOUNTS);
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.singletonMap("enable_social_login", (Object) "false"));
        // Each test starts with no stored referral.
        AppUtils.deleteFileIfExists(app(), "referral.ser");
    }

    @After
    public void close() throws Exception {
        if (tabs != null) {
            // Takes the tab screen through the rest of its lifecycle when a test built it.
            tabs.pause().stop().destroy();
        }
        FirebaseRemoteConfig.reset();
        DeviceJobScheduler.fresh();
    }

    /** The app opened from a link; Branch then answers with the link's data as session params. */
    static void openLink(String card) throws Exception {
        // Cleared first, so if the splash screen starts no session the call below fails rather
        // than reaching a listener left by an earlier test.
        BranchSession.listener = null;
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://ratnadeep.app.link/ref42"));
        Robolectric.buildActivity(SplashActivity.class, link).setup();
        JSONObject params = new JSONObject().put("+clicked_branch_link", true).put("+is_first_session", true)
                .put("~referring_link", "https://ratnadeep.app.link/ref42").put("~channel", "whatsapp").put("~feature", "sharing")
                .put("card", card).put("share_platform", "android").put("source", "android").put("link_share_time", "1700000000000");
        // Also saved as Branch's session params, so reads of the stored params agree with what the
        // listener gets.
        PrefHelper.getInstance(app()).setSessionParams(params.toString());
        BranchSession.listener.onInitFinished(params, null);
    }

    static String referrerOf(String phone) throws Exception {
        Field users = Backend.class.getDeclaredField("users");
        users.setAccessible(true);
        // Reads the backend's private users map, keyed by phone; fails if no user with that phone
        // exists.
        Object user = ((Map<?, ?>) users.get(backend)).get(phone);
        Field referrer = user.getClass().getDeclaredField("referrer");
        referrer.setAccessible(true);
        return (String) referrer.get(user);
    }

    @Test
    public void referralLinkIsKeptSentWithSignUpAndConfirmedAfterLogin() throws Exception {
        openLink("RD00001001");
        // The file is waited for, since it is not written during openLink() itself.
        waitUntil(() -> AppUtils.fileExists(app(), "referral.ser"));

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.new_account_button).performClick();
        NativeNewAccountActivity signUp = Robolectric.buildActivity(NativeNewAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        signUp._emailAddressField.setText("meena@example.com");
        signUp._mobilePhoneField.setText(NEW_PHONE);
        signUp._nameField.setText("Meena Rao");
        signUp._passwordField.setText("meena-pass");
        signUp._nextButton.performClick();
        waitUntil(() -> signUp._confirmatonPINField.getVisibility() == View.VISIBLE);
        // The referrer is checked once the PIN field shows, when the sign-up request has reached
        // the backend.
        assertEquals("RD00001001", referrerOf(NEW_PHONE));

        signUp._confirmatonPINField.setText(backend.lastOtp(NEW_PHONE));
        signUp._nextButton.performClick();
        // Login is done when a JWT token is saved.
        waitUntil(() -> prefs().getString("jwtToken", null) != null);
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        tabs = Robolectric.buildActivity(CustomTabBarView.class).setup();
        // Starting the tab screen shows the referral alert and removes the stored file.
        AlertDialog alert = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(tabs.get().getString(R.string.custom_tab_bar_referral_alert_msg),
                ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppUtils.fileExists(app(), "referral.ser"));
    }

    @Test
    public void linkWithoutReferrerOrForLoggedInUserIsNotKept() throws Exception {
        // A blank card is not kept; the user then signs in, and the next link, with a real card,
        // must not be kept either.
        openLink(" ");
        signIn();
        openLink("RD00001001");
        // Absence of a file gives no condition to wait for, so a fixed pause lets any pending
        // write happen first.
        Thread.sleep(500);
        assertFalse(AppUtils.fileExists(app(), "referral.ser"));
    }
}
