/*
 * Drives the older account creation screen opened from the entry screen. create fills email,
 * phone, name and password and presses next. A valid new phone gets a PIN sent and stores
 * newAccountState, which changes the entry screen's buttons and reopens the form ready for the
 * PIN. The sent PIN ends on the login screen with a token saved. A taken phone and a wrong PIN are
 * refused, and resend stays off until its countdown ends.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import java.time.Duration;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The older account creation from the entry screen: form, PIN validation, resend. */
public class NativeNewAccountActivityTest extends AccountScreens {

    /**
     * A phone with no account, unlike PHONE, which the existing-phone test shows is already taken.
     */
    static final String NEW_PHONE = "9000000555";

    static NativeNewAccountActivity openFromEntryScreen() {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.new_account_button).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(NativeNewAccountActivity.class.getName(), next.getComponent().getClassName());
        return LoginActivityTest.closePlayServicesPrompt(Robolectric.buildActivity(NativeNewAccountActivity.class, next).setup().get());
    }

    static void create(NativeNewAccountActivity screen, String phone) {
        screen._emailAddressField.setText("ravi@example.com");
        screen._mobilePhoneField.setText(phone);
        screen._nameField.setText("Ravi Kumar");
        screen._passwordField.setText("ravi-pass");
        screen._nextButton.performClick();
    }

    @Test
    public void createAccountThenEnterPinFromEntryScreen() {
        NativeNewAccountActivity screen = openFromEntryScreen();
        // Five digits fail the phone check on the field itself.
        create(screen, "12345");
        assertEquals(screen.getString(R.string.err_mobile_number), String.valueOf(screen._inputLayMobile.getError()));
        create(screen, NEW_PHONE);
        waitUntil(() -> prefs().contains("newAccountState"));
        // No code was sent for the short number, even with +91 in front of it.
        assertNull("a number too short makes no account", backend.lastOtp("+9112345"));
        // The pending state is stored after creation and before any PIN is entered.
        assertEquals("created_pending_activation", prefs().getString("newAccountState", null));
        assertEquals(View.VISIBLE, screen._confirmatonPINField.getVisibility());

        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // While an account waits for activation, the entry screen's new-account button asks for
        // the validation code and the large login button gives way to the small one.
        assertEquals(main.getString(R.string.login_screen_enter_validation_code), ((Button) main.findViewById(R.id.new_account_button)).getText().toString());
        assertEquals(View.GONE, main.findViewById(R.id.login_button).getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.login_small).getVisibility());
        main.findViewById(R.id.new_account_button).performClick();
        NativeNewAccountActivity pin = Robolectric.buildActivity(NativeNewAccountActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        assertEquals(View.VISIBLE, pin._confirmatonPINField.getVisibility());
        // The reopened form fills the phone from the pending account, with +91 in front.
        assertEquals("+91" + NEW_PHONE, pin._mobilePhoneField.getText().toString());

        pin._confirmatonPINField.setText(backend.lastOtp(NEW_PHONE));
        pin._nextButton.performClick();
        waitUntil(pin::isFinishing);
        // A valid PIN ends the flow on the older login screen and clears the pending state.
        assertEquals(LoginActivity.class.getName(), nextScreen(pin));
        assertFalse(prefs().contains("newAccountState"));
        // The token is waited for because it may be saved after the screen closes.
        waitUntil(() -> prefs().getString("jwtToken", null) != null);
        assertEquals("+91" + NEW_PHONE, prefs().getString("username", null));
    }

    @Test
    public void existingPhoneIsRefusedWrongPinRefusedResendAfterCountdown() {
        NativeNewAccountActivity taken = openFromEntryScreen();
        // The prompt dialog from opening is noted so that the wait below passes over it and the
        // progress dialog.
        android.app.AlertDialog playServicesPrompt = ShadowAlertDialog.getLatestAlertDialog();
        create(taken, PHONE);
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != playServicesPrompt && ShadowAlertDialog.getLatestAlertDialog() != taken.progressDialog);
        // The refusal text is read from remote config under err_account_exists, not from string
        // resources.
        assertEquals(FirebaseRemoteConfig.getInstance().getString("err_account_exists"),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        // A refused phone leaves no pending state.
        assertFalse(prefs().contains("newAccountState"));

        NativeNewAccountActivity screen = openFromEntryScreen();
        create(screen, NEW_PHONE);
        waitUntil(() -> screen._confirmatonPINField.getVisibility() == View.VISIBLE);
        String sent = backend.lastOtp(NEW_PHONE);
        // Picks whichever of two PINs differs from the one sent, so the entry is certain to be
        // wrong.
        screen._confirmatonPINField.setText(sent.equals("000000") ? "111111" : "000000");
        screen._nextButton.performClick();
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals(screen.getString(R.string.new_account_could_not_validate_confirmation_code), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        // A wrong PIN neither closes the screen nor starts another.
        assertNull(shadowOf(screen).getNextStartedActivity());

        assertFalse(screen._resendConfirmationButton.isEnabled());
        // A single jump of sixty-one seconds carries the looper past the resend countdown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(screen._resendConfirmationButton.isEnabled());
        screen._resendConfirmationButton.performClick();
        waitUntil(() -> screen.getString(R.string.new_account_otp_sent_again).equals(ShadowToast.getTextOfLatestToast()));
        // Resending yields a code different from the first.
        assertNotEquals(sent, backend.lastOtp(NEW_PHONE));
    }
}
