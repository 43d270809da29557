/*
 * Walks the forgot-password screen reached from the V3 login tab: asking for a reset code,
 * entering it with a new password, then logging in with that password. It also checks the refusals
 * for an unknown phone, unmatched passwords and a wrong code. openFromLoginTab types a phone, taps
 * the forgot link and builds the screen from the intent that was started. alertText and closeAlert
 * read and dismiss the latest alert, and fillReset types and submits the three fields. The
 * backend's lastResetToken is the code the screen expects, and it turns null once a reset goes
 * through.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import app.util.AppUtils;

/** Forgot password from the V3 login tab: reset code, new password, then login with it. */
public class ForgotPasswordTest extends AccountScreens {


    static ForgotPassword openFromLoginTab(String typedPhone) {
        LoginActivityV3 login = LoginActivityV3Test.openFromDrawer(R.id.login);
        View page = login.pagerAdapter.loginFragment.getView();
        LoginActivityV3Test.type(page, R.id.singup_mobile_number, typedPhone);
        page.findViewById(R.id.login_forgot_password).performClick();
        Intent next = shadowOf(login).getNextStartedActivity();
        // The typed phone must travel in the PHONE extra, and the screen is then built from that
        // same intent.
        assertEquals(typedPhone, next.getStringExtra("PHONE"));
        return Robolectric.buildActivity(ForgotPassword.class, next).setup().get();
    }

    static String alertText() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Yields null for a progress dialog, a hidden dialog or one with no message view, so a
        // wait keyed on it sees only a shown alert with text.
        return d != null && !(d instanceof ProgressDialog) && d.isShowing() && d.findViewById(android.R.id.message) != null
                ? ((TextView) d.findViewById(android.R.id.message)).getText().toString() : null;
    }

    static void closeAlert() {
        // button1 is the positive button; idling the main looper lets its click handling run
        // before the next step.
        ShadowDialog.getLatestDialog().findViewById(android.R.id.button1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void fillReset(ForgotPassword screen, String token, String pass, String confirm) {
        screen._edtToken.setText(token);
        screen._edtPwd.setText(pass);
        screen._edtCnfPwd.setText(confirm);
        screen._btnSubmit.performClick();
    }

    @Test
    public void resetCodeThenNewPasswordThenLogin() {
        ForgotPassword screen = openFromLoginTab(PHONE);
        // Submitting with only the phone asks for a reset code, so the wait needs both the alert
        // and a stored code.
        screen._btnSubmit.performClick();
        waitUntil(() -> alertText() != null && backend.lastResetToken(PHONE) != null);
        closeAlert();
        assertEquals(View.VISIBLE, screen._edtTokenLay.getVisibility());

        fillReset(screen, backend.lastResetToken(PHONE), "fresh-pass", "fresh-pass");
        // A used code is cleared, so null here means the new password was accepted.
        waitUntil(() -> backend.lastResetToken(PHONE) == null && alertText() != null);
        closeAlert();
        assertTrue(screen.isFinishing());

        LoginActivityV3 login = LoginActivityV3Test.openFromDrawer(R.id.login);
        View page = login.pagerAdapter.loginFragment.getView();
        LoginActivityV3Test.type(page, R.id.singup_mobile_number, PHONE);
        LoginActivityV3Test.type(page, R.id.login_password, "fresh-pass");
        page.findViewById(R.id.login_btn).performClick();
        waitUntil(login::isFinishing);
        assertTrue(AppUtils.isUserLoggedIn(app()));
    }

    @Test
    public void unknownPhoneMismatchAndWrongCodeAreRefused() {
        ForgotPassword unknown = openFromLoginTab("9999999999");
        unknown._btnSubmit.performClick();
        waitUntil(() -> alertText() != null);
        assertEquals(unknown.getString(R.string.forgot_password_user_not_registered), alertText());
        closeAlert();

        ForgotPassword screen = openFromLoginTab(PHONE);
        screen._btnSubmit.performClick();
        waitUntil(() -> alertText() != null && backend.lastResetToken(PHONE) != null);
        closeAlert();
        fillReset(screen, backend.lastResetToken(PHONE), "fresh-pass", "other-pass");
        // The mismatch is caught on the screen as an error on the confirm field.
        assertEquals(screen.getString(R.string.forgot_password_password_not_matching), screen._edtCnfPwdLay.getError().toString());

        // Earlier starts are cleared so that the last check sees only what the wrong code leads
        // to.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        // Picks whichever of two codes differs from the one sent, so the code entered is certain
        // to be wrong.
        String wrong = backend.lastResetToken(PHONE).equals("000000") ? "111111" : "000000";
        fillReset(screen, wrong, "fresh-pass", "fresh-pass");
        waitUntil(() -> "The reset code is not valid.".equals(alertText()));
        // A refused code leaves the stored code in place.
        assertTrue(backend.lastResetToken(PHONE) != null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
