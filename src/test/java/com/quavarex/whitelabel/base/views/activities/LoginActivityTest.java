/*
 * Exercises the older phone-and-password login screen opened from the entry screen. A correct
 * login opens the tab screen and stores the user, a blank password is flagged on its field, and a
 * wrong password brings a refusal dialog. openFromEntryScreen and closePlayServicesPrompt are also
 * used by other account tests to reach screens that show the Play services prompt. Each test turns
 * on Robolectric's real spinner selection before it runs and clears it afterwards, so the setting
 * does not carry into other tests.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.design.widget.TextInputLayout;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;

/** The older login screen: ISD code spinner, phone and password, opened from the entry screen. */
public class LoginActivityTest extends AppTest {

    /** Spinner selection callbacks come after layout, as on a device, not inside setSelection. */
    @Before
    public void realSpinnerSelection() {
        // This must be set before the screen is built, because the ISD spinner gets its first
        // selection during setup.
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
    }

    @After
    public void shadowSpinnerSelection() {
        System.clearProperty("robolectric.useRealSpinnerSelection");
    }

    static LoginActivity openFromEntryScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.login_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        // The entry screen must have asked for this class, and the login screen is built from the
        // same intent.
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        return closePlayServicesPrompt(Robolectric.buildActivity(LoginActivity.class, next).setup().get());
    }

    /** This device has no Google Play services: the library's prompt to get them shows over a social sign-in screen, and is closed. */
    static <T extends FragmentActivity> T closePlayServicesPrompt(T screen) {
        // Idling first lets the prompt's fragment be added before it is looked up by tag.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment prompt = (DialogFragment) screen.getSupportFragmentManager().findFragmentByTag("GooglePlayServicesErrorDialog");
        // With no prompt there is nothing to close, and the screen is returned either way.
        if (prompt != null) {
            prompt.dismiss();
            shadowOf(Looper.getMainLooper()).idle();
        }
        return screen;
    }

    static void submit(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_number)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText(password);
        login.findViewById(R.id.btn_login).performClick();
    }

    @Test
    public void loginWithPhoneAndPasswordOpensTabScreen() {
        LoginActivity login = openFromEntryScreen();
        // The default ISD selection begins with +91, which the stored username also carries.
        assertTrue(((Spinner) login.findViewById(R.id.isd_codes)).getSelectedItem().toString().startsWith("+91"));
        submit(login, PHONE, PASSWORD);
        waitUntil(() -> shadowOf(login).peekNextStartedActivity() != null);
        assertEquals(CustomTabBarView.class.getName(), nextScreen(login));
        assertTrue(login.isFinishing());
        assertTrue(AppUtils.isUserLoggedIn(app()));
        // The username is stored as the ISD code followed by the phone.
        assertEquals("+91" + PHONE, prefs().getString("username", null));
    }

    @Test
    public void emptyPasswordIsAskedForAndWrongPasswordIsRefused() {
        LoginActivity login = openFromEntryScreen();
        // The dialog present after opening is kept so the next check can prove that a blank
        // password opens no new dialog.
        Dialog playServicesPrompt = ShadowDialog.getLatestDialog();
        // A single space counts as empty: the password field shows an error and no new dialog
        // opens.
        submit(login, PHONE, " ");
        assertNotNull(((TextInputLayout) login.findViewById(R.id.txt_input_password)).getError());
        assertSame(playServicesPrompt, ShadowDialog.getLatestDialog());

        submit(login, PHONE, "wrong-password");
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog() != login.progressDialog);
        Dialog refused = ShadowDialog.getLatestDialog();
        assertEquals(login.getString(R.string.login_screen_login_failed),
                ((TextView) refused.findViewById(android.R.id.message)).getText().toString());
        assertFalse(AppUtils.isUserLoggedIn(app()));
        // A refused login starts no other screen.
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
