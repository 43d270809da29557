/*
 * Tests Google and Facebook sign-in from the login screen against the test backend.
 * signInWithGoogle taps the Google button and plays the SDK screen by returning a built account,
 * or a cancelled result when no e-mail is given. A known e-mail goes straight to the tab screen. A
 * new e-mail goes to SocialAuthRegActivity, where a phone is submitted, the PIN the backend
 * records for it is typed, and the account is created and logged in. For Facebook the test builds
 * the SDK screen's login result itself, and the FacebookGraph shadow answers the profile request
 * locally. Each test turns on Robolectric's real spinner selection and clears it afterwards.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.view.View;
import android.widget.EditText;

import com.facebook.AccessToken;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphRequestAsyncTask;
import com.facebook.GraphResponse;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.util.Arrays;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowActivity;

import app.util.AppUtils;

/** Social sign-in with Google or Facebook from the login screen, completed on SocialAuthRegActivity for a new e-mail. */
public class SocialAuthRegActivityTest extends AppTest {

    /**
     * A fixed ID token put into every Google account these tests return.
     */
    static final String TOKEN = "eyJhbGciOiJSUzI1NiJ9.google-id-token.sig";

    @Before
    public void realSpinnerSelection() {
        // Robolectric reads this system property. It is cleared after each test so other tests
        // keep the default behaviour.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Taps the Google button and hands back the account as the SDK's sign-in screen does. */
    static void signInWithGoogle(LoginActivity login, String email) throws Exception {
        login.findViewById(R.id.google_sign_in).performClick();
        // The request intent is kept so a result can be delivered to it later.
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        // The same intent is also in the started-activity queue. Taking it here keeps it out of
        // the peek and nextScreen checks that follow.
        assertEquals(request.intent, shadowOf(login).getNextStartedActivity());
        Intent data = new Intent();
        // With no e-mail the data stays empty and the result is RESULT_CANCELED, as when the user
        // backs out.
        if (email != null) {
            JSONObject json = new JSONObject().put("id", "g-1").put("tokenId", TOKEN).put("email", email)
                    .put("displayName", "Meera Iyer").put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", "g-1").put("grantedScopes", new org.json.JSONArray().put("email"));
            // The account comes from JSON whose expiry is one hour ahead: current seconds plus
            // 3600.
            data.putExtra("googleSignInAccount", GoogleSignInAccount.zaa(json.toString()));
        }
        shadowOf(login).receiveResult(request.intent, email != null ? Activity.RESULT_OK : Activity.RESULT_CANCELED, data);
    }

    static void submit(Activity reg) {
        reg.findViewById(R.id.submit).performClick();
    }

    @Test
    public void knownEmailLogsStraightInAndCancelledSignInStaysLoggedOut() throws Exception {
        LoginActivity login = LoginActivityTest.openFromEntryScreen();
        signInWithGoogle(login, null);
        // Posted work runs before checking that a cancelled sign-in neither starts a screen nor
        // logs in.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(AppUtils.isUserLoggedIn(app()));

        // The same login screen is reused, and this time the sign-in is completed.
        signInWithGoogle(login, "asha@example.com");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CustomTabBarView.class.getName(), nextScreen(login));
        assertTrue(AppUtils.isUserLoggedIn(app()));
        // The stored phone is the signed-in user's PHONE.
        assertEquals(PHONE, prefs().getString("userbiz.phone", null));
        // The provider used is recorded as "google".
        assertEquals("google", app().getSharedPreferences("shared_pref.social_login", 0).getString("social_auth_provider", null));
    }

    /** A new e-mail: the backend asks for the phone, which gets a PIN; with it the account is made and logged in. */
    @Test
    public void newEmailRegistersWithPhoneAndPinThenLogsIn() throws Exception {
        LoginActivity login = LoginActivityTest.openFromEntryScreen();
        signInWithGoogle(login, "meera@example.com");
        // Sign-in finishes asynchronously, so the wait lasts until some screen has been started.
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        Intent next = shadowOf(login).getNextStartedActivity();
        // An e-mail the backend does not know leads to the registration screen instead of the
        // tabs.
        assertEquals(SocialAuthRegActivity.class.getName(), next.getComponent().getClassName());
        SocialAuthRegActivity reg = LoginActivityTest.closePlayServicesPrompt(Robolectric.buildActivity(SocialAuthRegActivity.class, next).setup().get());
        String phone = "9000000077";
        ((EditText) reg.findViewById(R.id.phone)).setText(phone);
        submit(reg);
        // Both must hold: the backend has issued a PIN for this phone, and the screen shows its
        // PIN field.
        waitUntil(() -> backend.lastOtp(phone) != null && reg.confirmationPinLayout.getVisibility() == View.VISIBLE);
        ((EditText) reg.findViewById(R.id.confirmation_pin)).setText(backend.lastOtp(phone));
        // The second submit sends the PIN.
        submit(reg);
        // done when the new user's biz info, fetched with the token of the login, is saved
        waitUntil(() -> reg.isFinishing() && prefs().contains("userInfoUpdated"));
        assertEquals(CustomTabBarView.class.getName(), nextScreen(login));
        assertTrue(AppUtils.isUserLoggedIn(app()));
        assertEquals("meera@example.com", prefs().getString("username", null));
        // The backend profile confirms that the account was made with the phone entered and the
        // Google e-mail.
        JSONObject profile = new JSONObject(com.quavarex.whitelabel.base.views.fragments.TabScreens.call("GET", "/api/v1/user/profile/"));
        assertEquals(phone, profile.getString("phone"));
        assertEquals("meera@example.com", profile.getString("email"));
    }

    /** The Facebook SDK's screen hands back its login result; the e-mail the Graph API gives logs the known user in. */
    @Test
    @Config(shadows = FacebookGraph.class)
    public void facebookLoginWithKnownEmailLogsIn() throws Exception {
        LoginActivity login = LoginActivityTest.openFromEntryScreen();
        login.findViewById(R.id.fb_login).performClick();
        // The Facebook button starts the SDK's screen for a result.
        ShadowActivity.IntentForResult sdkScreen = shadowOf(login).getNextStartedActivityForResult();
        assertEquals("com.facebook.FacebookActivity", nextScreen(login));
        // The request the SDK packed into its screen's intent is needed to build a matching
        // result.
        Parcelable request = sdkScreen.intent.getBundleExtra("com.facebook.LoginFragment:Request").getParcelable("request");
        // Only the "email" permission is granted on the token.
        AccessToken token = new AccessToken("fb-token", FacebookSdk.getApplicationId(), "fb-1", Arrays.asList("email"), null, null, null, null, null);
        // The result is created through the SDK's non-public factory by reflection, the same way
        // its screen produces one.
        Method result = Class.forName("com.facebook.login.LoginClient$Result").getDeclaredMethod("createTokenResult", request.getClass(), AccessToken.class);
        result.setAccessible(true);
        shadowOf(login).receiveResult(sdkScreen.intent, Activity.RESULT_OK,
                new Intent().putExtra("com.facebook.LoginFragment:Result", (Parcelable) result.invoke(null, request, token)));
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CustomTabBarView.class.getName(), nextScreen(login));
        assertTrue(AppUtils.isUserLoggedIn(app()));
        assertEquals(PHONE, prefs().getString("userbiz.phone", null));
        // The provider used is recorded as "facebook".
        assertEquals("facebook", app().getSharedPreferences("shared_pref.social_login", 0).getString("social_auth_provider", null));
    }

    /** Facebook's Graph API (not reachable from a test) answers /me with the user's profile, as its callback gets it. */
    @Implements(GraphRequest.class)
    public static class FacebookGraph {
        /**
         * The GraphRequest whose call is being replaced, used to build the response and to reach
         * its callback.
         */
        @RealObject GraphRequest request;

        @Implementation
        protected GraphRequestAsyncTask executeAsync() throws Exception {
            JSONObject me = new JSONObject().put("id", "fb-1").put("first_name", "Asha").put("last_name", "Rao").put("email", "asha@example.com");
            // The response constructor is not public, so it is opened by reflection; the
            // connection argument is passed as null.
            Constructor<GraphResponse> response = GraphResponse.class.getDeclaredConstructor(GraphRequest.class, HttpURLConnection.class, String.class, JSONObject.class);
            response.setAccessible(true);
            GraphResponse answer = response.newInstance(request, null, me.toString(), me);
            // The callback is posted to the main looper, so it runs after executeAsync returns
            // rather than within it.
            new Handler(Looper.getMainLooper()).post(() -> request.getCallback().onCompleted(answer));
            return null;
        }
    }
}
