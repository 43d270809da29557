package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import app.util.AppUtils;

/** Social sign-in with Google from the login screen, completed on SocialAuthRegActivity for a new e-mail. */
public class SocialAuthRegActivityTest extends AppTest {

    @Before
    public void noPlayServices() {
        LoginActivityTest.noPlayServicesOnDevice();
    }
    static final String TOKEN = "eyJhbGciOiJSUzI1NiJ9.google-id-token.sig";

    @Before
    public void realSpinnerSelection() {
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    /** Taps the Google button and hands back the account as the SDK's sign-in screen does. */
    static void signInWithGoogle(LoginActivity login, String email) throws Exception {
        login.findViewById(R.id.google_sign_in).performClick();
        ShadowActivity.IntentForResult request = shadowOf(login).getNextStartedActivityForResult();
        assertEquals(request.intent, shadowOf(login).getNextStartedActivity());
        Intent data = new Intent();
        if (email != null) {
            JSONObject json = new JSONObject().put("id", "g-1").put("tokenId", TOKEN).put("email", email)
                    .put("displayName", "Meera Iyer").put("expirationTime", System.currentTimeMillis() / 1000 + 3600)
                    .put("obfuscatedIdentifier", "g-1").put("grantedScopes", new org.json.JSONArray().put("email"));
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
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertNull(shadowOf(login).peekNextStartedActivity());
        assertFalse(AppUtils.isUserLoggedIn(app()));

        signInWithGoogle(login, "asha@example.com");
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CustomTabBarView.class.getName(), nextScreen(login));
        assertTrue(AppUtils.isUserLoggedIn(app()));
        assertEquals(PHONE, prefs().getString("userbiz.phone", null));
        assertEquals("google", app().getSharedPreferences("shared_pref.social_login", 0).getString("social_auth_provider", null));
    }
}
