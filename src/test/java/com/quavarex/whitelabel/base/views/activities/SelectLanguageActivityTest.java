/*
 * Tests language choice on two paths: the first start, where the splash opens the language screen,
 * and the settings drawer, where a change ends the process. Before each test a biz info offering
 * three languages is written to a file and the default locale is saved; after it the locale is
 * restored. open builds the language screen from a given intent and runs the main looper, and pick
 * taps a row and then the bottom bar. The chosen code is checked in the "shared_pref.no_lang"
 * preferences.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.models.BizInfo;
import java.security.Permission;
import java.time.Duration;
import java.util.Locale;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import app.util.AppUtils;

/** Picking the app language: at the first start, and from settings with a restart. */
public class SelectLanguageActivityTest extends AppTest {

    /**
     * The default locale as it was before the test, so a language picked here does not carry into
     * later tests.
     */
    Locale locale;

    @Before
    public void offerLanguages() {
        locale = Locale.getDefault();
        BizInfo biz = new BizInfo();
        // Row order follows this array: row 1 is "hi", row 2 is "ar".
        biz.supportedLanguages = new String[]{"en", "hi", "ar"};
        AppUtils.serialiseToFile(app(), biz, "biz_info.ser");
    }

    @After
    public void restoreLocale() {
        Locale.setDefault(locale);
    }

    static Activity open(Intent intent) {
        Activity screen = Robolectric.buildActivity(SelectLanguageActivity.class, intent).setup().get();
        // Runs work posted while the screen was set up, so its list is filled before pick reads
        // it.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    static void pick(Activity screen, int row) {
        RecyclerView list = screen.findViewById(R.id.select_lang_recycler_view);
        // Exactly the three offered languages must be listed.
        assertEquals(3, list.getAdapter().getItemCount());
        list.findViewHolderForAdapterPosition(row).itemView.findViewById(R.id.select_lang_linear_layout).performClick();
        // Tapping a row only selects it; the bottom bar confirms the choice.
        screen.findViewById(R.id.select_lang_bottom_bar).performClick();
    }

    @Test
    public void firstStartAsksLanguageAndEntryScreenFollowsIt() {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // Three seconds of looper time lets the splash start its next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(SelectLanguageActivity.class.getName(), next.getComponent().getClassName());

        Activity screen = open(next);
        pick(screen, 1);
        Intent entry = shadowOf(screen).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), entry.getComponent().getClassName());
        assertEquals("hi", app().getSharedPreferences("shared_pref.no_lang", 0).getString("selected_lang", null));

        Activity main = Robolectric.buildActivity(MainActivity.class, entry).setup().get();
        // The login button text comes out in Hindi, the language picked in row 1.
        assertEquals("साइन इन", ((TextView) main.findViewById(R.id.login_button)).getText().toString());
    }

    @Test
    public void settingsChangeSavesLanguageAndRestartsApp() {
        signIn();
        Activity tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        ListView drawer = tabs.findViewById(R.id.left_drawer);
        for (int i = 0; i < drawer.getCount(); i++) {
            // The drawer is searched by item value, so the Settings row is found wherever it sits.
            if ("Settings_tab".equals(drawer.getItemAtPosition(i))) {
                drawer.performItemClick(null, i, i);
            }
        }
        // The drawer click's posted work must run before the change_language view can be tapped.
        shadowOf(Looper.getMainLooper()).idle();
        tabs.findViewById(R.id.change_language).performClick();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        // The started intent must carry restart_app set to true.
        assertTrue(next.getBooleanExtra("restart_app", false));

        Activity screen = open(next);
        SecurityManager before = System.getSecurityManager();
        // Every permission check passes, and only process exit is turned into an exception that
        // carries the exit status.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                // Throwing here stops System.exit from ending the test JVM.
                throw new SecurityException("exit " + status);
            }
        });
        try {
            pick(screen, 2);
            // Reached only if confirming the language did not call System.exit.
            fail("the app did not restart");
        } catch (SecurityException restarted) {
            // The app exits with status 0.
            assertEquals("exit 0", restarted.getMessage());
        } finally {
            // The previous security manager is restored even when the assertion fails.
            System.setSecurityManager(before);
        }
        // The choice was saved before the exit: row 2 is "ar".
        assertEquals("ar", app().getSharedPreferences("shared_pref.no_lang", 0).getString("selected_lang", null));
    }
}
