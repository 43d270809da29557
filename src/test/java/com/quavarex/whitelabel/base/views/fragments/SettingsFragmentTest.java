/*
 * Exercises the settings tab inside the tab screen. openSettings signs in, opens the tab screen
 * through CustomTabBarViewTest, selects the Settings drawer entry and waits until the phone field
 * shows the profile. Every test then works through the shared tabs and settings fields using the
 * text, type, tap and pickDate helpers. profileOnBackend reads the saved profile over HTTP with
 * the stored authorization value, so the edits can be checked against what the backend holds and
 * not just against the screen. The close hook runs after every test.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarViewTest;
import com.quavarex.whitelabel.base.views.activities.FragmentPresenterActivity;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Calendar;
import org.junit.After;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Settings: view and edit the profile, change the password (then the re-login), open the wallet. */
public class SettingsFragmentTest extends AppTest {

    /**
     * Runs after each test and hands closing the screens to CustomTabBarViewTest.
     */
    @After
    public void close() {
        new CustomTabBarViewTest().closeAll();
    }

    /**
     * Both fields are set by openSettings, and every helper below reads through them, so
     * openSettings must run first in each test.
     */
    CustomTabBarView tabs;
    View settings;

    /** Signs in, opens the tab screen and its Settings tab, and waits for the profile from the backend. */
    void openSettings() {
        signIn();
        tabs = CustomTabBarViewTest.open(new Intent(app(), CustomTabBarView.class));
        CustomTabBarViewTest.tapDrawer(tabs, "Settings_tab");
        settings = CustomTabBarViewTest.shown(tabs, "Settings_tab").getView();
        // The phone field filling in with PHONE marks the profile response as applied to the view.
        waitUntil(() -> text(R.id.user_phone).equals(PHONE));
    }

    String text(int id) {
        return ((TextView) settings.findViewById(id)).getText().toString();
    }

    void type(int id, String value) {
        ((EditText) settings.findViewById(id)).setText(value);
    }

    void tap(int id) {
        settings.findViewById(id).performClick();
        waitUntil(() -> true);
    }

    void pickDate(int layout, int year, int month, int day) {
        tap(layout);
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // DatePicker months are zero-based, so 4 means May. assertDay reads Calendar.MONTH, which
        // is zero-based too, so both sides use the same numbering.
        picker.updateDate(year, month, day);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    static JsonObject profileOnBackend() throws Exception {
        // The base URL comes from the app.api.base system property. The request carries the same
        // base64value authorization header as the app's session.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("app.api.base") + "/api/v1/user/profile/").openConnection();
        c.setRequestProperty("Authorization", prefs().getString("base64value", ""));
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new JsonParser().parse(in).getAsJsonObject();
        }
    }

    /**
     * Compares only year, zero-based month and day in the default time zone, so the time of day in
     * the stored millis does not matter. For example, 1990, 4, 17 must produce the string
     * "1990-4-17".
     */
    static void assertDay(long millis, int year, int month, int day) {
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        assertEquals(year + "-" + month + "-" + day, c.get(Calendar.YEAR) + "-" + c.get(Calendar.MONTH) + "-" + c.get(Calendar.DAY_OF_MONTH));
    }

    @Test
    public void editedProfileIsSavedOnTheBackend() throws Exception {
        openSettings();
        // These are the profile values the signed-in user starts with.
        assertEquals("asha@example.com", text(R.id.user_email));
        assertEquals(PHONE, text(R.id.user_phone));

        tap(R.id.name_change_lbl);
        type(R.id.username, "Asha Kumari Rao");
        tap(R.id.mail_change_lbl);
        type(R.id.user_email, "asha.k@example.com");
        // Selects the female option, which the backend must store as "female".
        tap(R.id.female_lay);
        pickDate(R.id.dob_lay, 1990, 4, 17);
        pickDate(R.id.anniversary_lay, 2015, 1, 14);
        tap(R.id.profile_save);
        waitUntil(() -> settings.findViewById(R.id.profile_save_lay).getVisibility() == View.GONE);

        assertEquals(app().getString(R.string.settings_screen_profile_updated_successfully), ShadowToast.getTextOfLatestToast());
        JsonObject profile = profileOnBackend();
        // The single name field is split at the first space. The first word becomes first_name and
        // the rest becomes last_name, so a three-word name gives one word and two words.
        assertEquals("Asha", profile.get("first_name").getAsString());
        assertEquals("Kumari Rao", profile.get("last_name").getAsString());
        assertEquals("asha.k@example.com", profile.get("email").getAsString());
        assertEquals("female", profile.get("gender").getAsString());
        assertDay(profile.get("birthday").getAsLong(), 1990, 4, 17);
        assertDay(profile.get("anniversary").getAsLong(), 2015, 1, 14);
        // The drawer header in the tab screen shows only the first name after saving.
        assertEquals("Asha", ((TextView) tabs.findViewById(R.id.user_name)).getText().toString());
    }

    @Test
    public void profileFormNeedsNameAndValidEmail() throws Exception {
        openSettings();
        tap(R.id.name_change_lbl);
        type(R.id.username, "");
        tap(R.id.profile_save);
        // An empty name sets an error on the EditText itself. The password form instead puts its
        // errors on the TextInputLayout.
        assertEquals(app().getString(R.string.settings_screen_please_enter_name), ((EditText) settings.findViewById(R.id.username)).getError());

        type(R.id.username, "Asha Kumari");
        tap(R.id.mail_change_lbl);
        type(R.id.user_email, "asha.example.com");
        tap(R.id.profile_save);
        // An address without "@" is refused with the email error.
        assertEquals(app().getString(R.string.settings_screen_enter_email_address), ((EditText) settings.findViewById(R.id.user_email)).getError());
        // The save panel stays open, and the backend's last name is still the seeded one, so
        // neither invalid form was sent.
        assertEquals(View.VISIBLE, settings.findViewById(R.id.profile_save_lay).getVisibility());
        assertEquals("Rao", profileOnBackend().get("last_name").getAsString());
    }

    @Test
    public void changedPasswordLogsInAgain() {
        openSettings();
        // The token is captured first so that its replacement can show the re-login happened.
        String oldToken = prefs().getString("jwtToken", null);
        tap(R.id.change_password_head);
        assertEquals(View.VISIBLE, settings.findViewById(R.id.chage_password_lay).getVisibility());
        type(R.id.old_pwd, PASSWORD);
        type(R.id.new_pwd, "fresh-pass9");
        type(R.id.cnf_pwd, "fresh-pass9");
        tap(R.id.password_save);
        // A different JWT in the preferences marks that the login with the new password has
        // finished.
        waitUntil(() -> !prefs().getString("jwtToken", "").equals(oldToken));

        // The stored password is replaced only after the change succeeds, and the form closes.
        assertEquals("fresh-pass9", prefs().getString("password", null));
        assertEquals(View.GONE, settings.findViewById(R.id.chage_password_lay).getVisibility());
        assertEquals(app().getString(R.string.settings_screen_password_changed_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void passwordFormAndWrongCurrentPassword() {
        openSettings();
        tap(R.id.change_password_head);
        type(R.id.old_pwd, PASSWORD);
        type(R.id.new_pwd, "abc");
        tap(R.id.password_save);
        // A three-character new password is refused on the new-password layout before the
        // confirmation is checked.
        assertEquals(app().getString(R.string.new_account_password_required), ((TextInputLayout) settings.findViewById(R.id.new_pwd_lay)).getError());

        type(R.id.new_pwd, "fresh-pass9");
        type(R.id.cnf_pwd, "fresh-pass8");
        tap(R.id.password_save);
        // With a valid new password, a different confirmation gives the mismatch error on the
        // confirmation layout.
        assertEquals(app().getString(R.string.settings_screen_new_password_confirm_password_not_matching),
                ((TextInputLayout) settings.findViewById(R.id.cnf_pwd_lay)).getError());

        // Now both new fields agree, so only the wrong current password is left. The backend's
        // message comes back as a toast, and the stored password stays as it was.
        type(R.id.old_pwd, "wrong-pass");
        type(R.id.cnf_pwd, "fresh-pass9");
        tap(R.id.password_save);
        waitUntil(() -> "The current password is not correct.".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(PASSWORD, prefs().getString("password", null));
    }

    @Test
    public void walletCardOpensTheWallet() {
        openSettings();
        CustomTabBarViewTest.drainStarted(tabs);
        tap(R.id.wallet_card);
        Intent wallet = shadowOf(tabs).getNextStartedActivity();
        assertEquals(FragmentPresenterActivity.class.getName(), wallet.getComponent().getClassName());
        // The wallet opens in FragmentPresenterActivity, which receives WalletFragment's class as
        // the serializable "fragment" extra.
        assertEquals(WalletFragment.class, wallet.getSerializableExtra("fragment"));
    }
}
