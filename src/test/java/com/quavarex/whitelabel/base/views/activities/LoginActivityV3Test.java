/*
 * Drives the V3 screen, with its login and sign-up tabs, reached from the drawer header of the
 * logged-out tab screen. openFromDrawer picks the tab through the header button it clicks. signUp
 * fills the sign-up page and returns the intent the screen started for a result toward
 * verification. startedForResult drops queued starts for other classes until the wanted one
 * appears. The sign-up test builds the verification screen from that intent and enters the code
 * the backend last sent. It then hands RESULT_OK back to the V3 screen and checks that the screen
 * reopens on a tab.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;

import com.quavarex.ratnadeep.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;

/** The V3 login and sign-up tabs, opened from the tab screen's drawer header (app_theme 3). */
public class LoginActivityV3Test extends AccountScreens {

    /**
     * A phone with no account yet, used for sign-up; PHONE already logs in elsewhere in this
     * class.
     */
    static final String NEW_PHONE = "9000000777";

    /** The logged-out tab screen's drawer header button (login or signup) opens the V3 screen. */
    static LoginActivityV3 openFromDrawer(int button) {
        Activity tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        tabs.findViewById(button).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(LoginActivityV3.class.getName(), next.getComponent().getClassName());
        LoginActivityV3 screen = LoginActivityTest.closePlayServicesPrompt(Robolectric.buildActivity(LoginActivityV3.class, next).setup().get());
        // Queued main-thread work is run once more after the prompt is closed, before the screen
        // is returned.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void type(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    static View signUpPage(LoginActivityV3 screen) {
        return screen.pagerAdapter.signUpFragment.getView();
    }

    static Intent signUp(LoginActivityV3 screen, String phone, String password) {
        View page = signUpPage(screen);
        type(page, R.id.signup_mobile_number, phone);
        // Only phone and password vary between callers, and the other fields get fixed values.
        type(page, R.id.signup_email_address, "asha@example.com");
        type(page, R.id.signup_name, "Asha Rao");
        type(page, R.id.signup_password, password);
        page.findViewById(R.id.singup_btn).performClick();
        return startedForResult(screen, OtpVerificationActivity.class);
    }

    /** Waits for the screen to start the given class for a result, passing over other queued starts. */
    static Intent startedForResult(Activity screen, Class<?> wanted) {
        waitUntil(() -> {
            // Starts for other components are taken off the queue one at a time, so the loop stops
            // at the wanted start or at an empty queue. The wait repeats until the wanted start is
            // at the head.
            while (shadowOf(screen).peekNextStartedActivityForResult() != null
                    && !new android.content.ComponentName(screen, wanted).equals(shadowOf(screen).peekNextStartedActivityForResult().intent.getComponent())) {
                shadowOf(screen).getNextStartedActivityForResult();
            }
            return shadowOf(screen).peekNextStartedActivityForResult() != null;
        });
        // Taking the start off the queue means a second call waits for a new one.
        return shadowOf(screen).getNextStartedActivityForResult().intent;
    }

    @Test
    public void loginTabLogsInAndCloses() {
        LoginActivityV3 screen = openFromDrawer(R.id.login);
        // The login button opens page 0, while the signup button opens page 1, as the next test
        // checks.
        assertEquals(0, screen._pager.getCurrentItem());
        View page = screen.pagerAdapter.loginFragment.getView();
        type(page, R.id.singup_mobile_number, PHONE);
        type(page, R.id.login_password, PASSWORD);
        page.findViewById(R.id.login_btn).performClick();
        waitUntil(screen::isFinishing);
        assertTrue(AppUtils.isUserLoggedIn(app()));
        assertEquals("+91" + PHONE, prefs().getString("username", null));
    }

    @Test
    public void signUpVerifiesCodeAndReturnsToLoginTab() {
        LoginActivityV3 screen = openFromDrawer(R.id.signup);
        assertEquals(1, screen._pager.getCurrentItem());
        Intent otp = signUp(screen, NEW_PHONE, "newpass1");
        assertEquals(OtpVerificationActivity.class.getName(), otp.getComponent().getClassName());
        // The phone goes to verification with +91 in front.
        assertEquals("+91" + NEW_PHONE, otp.getStringExtra("phone"));

        OtpVerificationActivity verify = Robolectric.buildActivity(OtpVerificationActivity.class, otp).setup().get();
        verify._otp.setText(backend.lastOtp(NEW_PHONE));
        verify.findViewById(R.id.continue_btn).performClick();
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog() != verify.progressDialog);
        // Pressing the positive button of the success alert is followed by the verification screen
        // finishing with RESULT_OK.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(verify.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(verify).getResultCode());

        // Robolectric does not route the result back by itself, so it is handed to the V3 screen
        // with the same intent.
        shadowOf(screen).receiveResult(otp, Activity.RESULT_OK, null);
        Intent loginTab = shadowOf(screen).getNextStartedActivity();
        assertEquals(LoginActivityV3.class.getName(), loginTab.getComponent().getClassName());
        // getIntExtra falls back to 0 when the extra is absent, so reading 1 proves the reopened
        // screen was asked for tab 1.
        assertEquals(1, loginTab.getIntExtra("tab_to_open", 0));
        // The token is waited for rather than read at once, since it may be saved after the new
        // screen is started.
        waitUntil(() -> prefs().getString("jwtToken", null) != null);
        assertEquals("+91" + NEW_PHONE, prefs().getString("username", null));
        // A finished sign-up leaves no pending newAccountState behind.
        assertFalse(prefs().contains("newAccountState"));
    }

    @Test
    public void signUpRulesShortPasswordWrongCodeAndResendAfterCountdown() {
        LoginActivityV3 screen = openFromDrawer(R.id.signup);
        View page = signUpPage(screen);
        type(page, R.id.signup_mobile_number, NEW_PHONE);
        type(page, R.id.signup_name, "Asha Rao");
        // Three characters are refused on the field before any code is sent, so the number has no
        // code yet.
        type(page, R.id.signup_password, "abc");
        page.findViewById(R.id.singup_btn).performClick();
        assertNotNull(((TextInputLayout) page.findViewById(R.id.signup_input_lay_password)).getError());
        assertNull(backend.lastOtp(NEW_PHONE));

        Intent otp = signUp(screen, NEW_PHONE, "newpass1");
        OtpVerificationActivity verify = Robolectric.buildActivity(OtpVerificationActivity.class, otp).setup().get();
        String sent = backend.lastOtp(NEW_PHONE);
        // Picks whichever of two codes differs from the one sent, so the entry is certain to be
        // wrong.
        verify._otp.setText(sent.equals("000000") ? "111111" : "000000");
        verify.findViewById(R.id.continue_btn).performClick();
        waitUntil(() -> verify.getString(R.string.new_account_could_not_validate_confirmation_code).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(verify.isFinishing());

        assertFalse(verify._resendOtpLay.isEnabled());
        // Sixty one-second steps let each tick of the resend countdown run in turn before the
        // control is checked.
        for (int second = 0; second < 60; second++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        }
        assertTrue(verify._resendOtpLay.isEnabled());
        verify._resendOtpLay.performClick();
        waitUntil(() -> verify.getString(R.string.new_account_otp_sent_again).equals(ShadowToast.getTextOfLatestToast()));
        assertNotEquals(sent, backend.lastOtp(NEW_PHONE));
        // A resend starts the countdown again, so the control is off once more.
        assertFalse(verify._resendOtpLay.isEnabled());
    }
}
