/*
 * Drives the tab screen under Robolectric and checks several behaviours: its drawer rows, tab
 * switching and back navigation, header values from the test backend, remote-config flags, deep
 * links, the help dialog's actions and the update prompts. Every screen is opened through open(),
 * which records its controller in the shared list that closeAll tears down after each test.
 * closeAll also resets remote config, so defaults set in one test do not reach the next. The
 * helpers read the drawer adapter's keys, click rows by key, find the visible fragment for a tag,
 * and empty the started-activity queue so the next read belongs to the next tap. setRelease edits
 * the backend's business JSON by reflection before a screen opens, which steers the version check.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import backend.Backend;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.views.fragments.GenericTabView;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;
import org.robolectric.shadows.ShadowDialog;

/** The tab screen: tabs and drawer items from the config, switching tabs, deep links, help, version check. */
public class CustomTabBarViewTest extends AppTest {


    /**
     * Controllers built by open() during the current test; it is static because open() and the
     * helpers that use it are static.
     */
    static final List<ActivityController<CustomTabBarView>> opened = new ArrayList<>();

    /** Closes the tab screens a test opened (their bus subscribers go with them) and restores the shipped config. */
    @After
    public void closeAll() {
        for (ActivityController<CustomTabBarView> c : opened) {
            // Steps each screen down through pause and stop before destroy, the order the
            // framework itself uses.
            c.pause().stop().destroy();
        }
        // Cleared so the next test does not destroy these controllers a second time.
        opened.clear();
        FirebaseRemoteConfig.reset();
    }

    /** Opens the tab screen as the app does; the device counts as registered for pushes already. */
    public static CustomTabBarView open(Intent intent) {
        // commit() writes synchronously, so the token is in place before setup() creates the
        // activity that reads it.
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        // setup() takes the activity through create, start, resume and becoming visible, so the
        // screen is ready for clicks when this returns.
        ActivityController<CustomTabBarView> c = Robolectric.buildActivity(CustomTabBarView.class, intent).setup();
        opened.add(c);
        // A wait whose condition holds at once, used only for the settling waitUntil does before
        // it checks; the same idiom follows taps below.
        waitUntil(() -> true);
        return c.get();
    }

    public static List<String> drawerItems(CustomTabBarView tabs) {
        // Returns the adapter's own tabKeys list, so its order is the row order that tapDrawer
        // turns into click positions.
        return ((CustomTabBarView.DrawerAdapter) ((ListView) tabs.findViewById(R.id.left_drawer)).getAdapter()).tabKeys;
    }

    public static void tapDrawer(CustomTabBarView tabs, String tag) {
        ListView drawer = tabs.findViewById(R.id.left_drawer);
        // indexOf gives -1 for a key that is not in the drawer, and the assert turns that into a
        // failure naming the tag.
        int i = drawerItems(tabs).indexOf(tag);
        assertTrue(tag + " in drawer", i >= 0);
        // Clicks through the list's item-click path with a row view freshly built by the adapter,
        // passing the position as the id too.
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        waitUntil(() -> true);
    }

    /** The fragment of the tab, when it is the one shown. */
    public static Fragment shown(CustomTabBarView tabs, String tag) {
        Fragment f = tabs.getSupportFragmentManager().findFragmentByTag(tag);
        // Null both when no fragment has the tag and when it is attached but hidden, so an
        // instanceof check on the result fails in either case.
        return f != null && f.isVisible() ? f : null;
    }

    /** Forgets the screens started so far, so the next one read is what the following tap starts. */
    public static void drainStarted(CustomTabBarView tabs) {
        // getNextStartedActivity removes one intent from Robolectric's queue per call and returns
        // null once it is empty, so the empty loop drains the queue.
        while (shadowOf(tabs).getNextStartedActivity() != null) {
        }
    }

    static void setRelease(String latest, String min) throws Exception {
        // backend is the server object inherited from AppTest; its private biz JSON is reached by
        // reflection and changed in place.
        Field f = Backend.class.getDeclaredField("biz");
        f.setAccessible(true);
        JsonObject biz = (JsonObject) f.get(backend);
        // addProperty replaces an existing key, so a later call overrides an earlier one; the
        // tests call this before open() so the next launch reads the new values.
        biz.addProperty("latest_version", latest);
        biz.addProperty("min_version", min);
    }

    /**
     * Signed in, the drawer holds these 17 keys in this order and the first tab is shown. After
     * visiting Faq and then Settings, three back presses walk Settings to Faq, Faq to Order, then
     * finish the screen.
     */
    @Test
    public void drawerSwitchesTabsAndBackReturns() {
        signIn();
        CustomTabBarView tabs = open(new Intent(app(), CustomTabBarView.class));
        assertEquals(Arrays.asList("Order_tab", "OrderHistory_tab", "Pay_tab", "Referral_tab", "Rewards_tab", "BookTable_tab",
                "CustomOffers_tab", "Schedule_tab", "Feed_tab", "Offers_tab_v2", "Notifications_tab", "storeList_tab", "Help_tab",
                "Faq_tab", "Settings_tab", "AboutUs_tab", "Logout_tab"), drawerItems(tabs));
        assertEquals("Order_tab", tabs._tabHost.getCurrentTabTag());

        tapDrawer(tabs, "Faq_tab");
        assertEquals("Faq_tab", tabs._tabHost.getCurrentTabTag());
        // The fragment must be both found by its tag and visible, and Faq is expected to use the
        // generic tab fragment.
        assertTrue(shown(tabs, "Faq_tab") instanceof GenericTabView);
        assertEquals(tabs.getString(R.string.faq_tab_title), tabs.getSupportActionBar().getTitle());
        tapDrawer(tabs, "Settings_tab");
        assertTrue(shown(tabs, "Settings_tab") instanceof SettingsFragment);

        tabs.onBackPressed();
        assertEquals("Faq_tab", tabs._tabHost.getCurrentTabTag());
        tabs.onBackPressed();
        assertEquals("Order_tab", tabs._tabHost.getCurrentTabTag());
        tabs.onBackPressed();
        assertTrue(tabs.isFinishing());
    }

    /**
     * Stored points and balance are set to "0" first, so the wait only passes once the backend's
     * values of 240 points and 500 balance have been loaded.
     */
    @Test
    public void drawerHeaderShowsUserAndPointsFromBackend() {
        signIn();
        prefs().edit().putString("points", "0").putString("balance", "0").commit();
        CustomTabBarView tabs = open(new Intent(app(), CustomTabBarView.class));
        waitUntil(() -> tabs.points == 240);
        assertEquals(500f, tabs.balance, 0.01);
        assertEquals("Asha Rao", ((TextView) tabs.findViewById(R.id.user_name)).getText().toString());
        assertEquals(PHONE, ((TextView) tabs.findViewById(R.id.user_phone)).getText().toString());
        ListView drawer = tabs.findViewById(R.id.left_drawer);
        // Builds the Rewards row fresh from the adapter; it is expected to show the points and to
        // make its value block visible.
        View rewards = drawer.getAdapter().getView(drawerItems(tabs).indexOf("Rewards_tab"), null, drawer);
        assertEquals("240", ((TextView) rewards.findViewById(R.id.drawer_list_item_value)).getText().toString());
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.drawer_list_item_value_lay).getVisibility());
    }

    /**
     * With no sign-in and three remote-config defaults, the guest drawer drops the FAQ row and
     * ends with Login. The default tab comes from the config, help hides the chat block, and Login
     * opens the sign-up form marked as coming from the side navigation.
     */
    @Test
    public void flagsAndLoginChooseTheDrawerItems() {
        // Each setDefaults call passes a one-key map, and the expectations below need all three
        // values to hold when the screen opens.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("module_faq", "false"));
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("app_theme", "1"));
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("dflt_tab_to_show", "AboutUs_tab"));
        CustomTabBarView guest = open(new Intent(app(), CustomTabBarView.class));
        assertEquals(Arrays.asList("Order_tab", "BookTable_tab", "CustomOffers_tab", "Schedule_tab", "Offers_tab_v2", "storeList_tab",
                "Help_tab", "AboutUs_tab", "Login_tab"), drawerItems(guest));
        assertEquals("AboutUs_tab", guest._tabHost.getCurrentTabTag());

        tapDrawer(guest, "Help_tab");
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, help.findViewById(R.id.chat_block).getVisibility());

        tapDrawer(guest, "Login_tab");
        Intent login = shadowOf(guest).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("show_signup", false));
        assertEquals("side-nav", login.getStringExtra("frm_screen"));
    }

    /**
     * A tag in the deep_link extra picks that tab, and an unknown tag falls back to Order_tab. For
     * VIEW links the path decides: "offer" gives offers, "notification/7" gives notifications, and
     * an empty path gives the first tab.
     */
    @Test
    public void deepLinksSelectTheirTab() {
        signIn();
        assertEquals("Notifications_tab", open(new Intent(app(), CustomTabBarView.class).putExtra("deep_link", "Notifications_tab"))
                ._tabHost.getCurrentTabTag());
        assertEquals("Order_tab", open(new Intent(app(), CustomTabBarView.class).putExtra("deep_link", "Nothing_tab"))
                ._tabHost.getCurrentTabTag());
        assertEquals("Offers_tab_v2", open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ratnadeep.example/offer"), app(),
                CustomTabBarView.class))._tabHost.getCurrentTabTag());
        assertEquals("Notifications_tab", open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ratnadeep.example/notification/7"),
                app(), CustomTabBarView.class))._tabHost.getCurrentTabTag());
        assertEquals("Order_tab", open(new Intent(Intent.ACTION_VIEW, Uri.parse("https://ratnadeep.example/"), app(),
                CustomTabBarView.class))._tabHost.getCurrentTabTag());
    }

    @Test
    public void helpDialogCallsMailsAndChats() {
        signIn();
        CustomTabBarView tabs = open(new Intent(app(), CustomTabBarView.class));
        tapDrawer(tabs, "Help_tab");
        // Drained right after the tap, so the reads below get exactly the intent each button
        // starts.
        drainStarted(tabs);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();

        help.findViewById(R.id.bttn_call).performClick();
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel", dial.getScheme());
        // getSchemeSpecificPart is the part after "tel:", the number the dial screen is filled
        // with.
        assertEquals("+914000000000", dial.getData().getSchemeSpecificPart());

        help.findViewById(R.id.ok_linear_layout).performClick();
        Intent chooser = shadowOf(tabs).getNextStartedActivity();
        // The mail button starts a chooser, and the mail intent itself travels in the chooser's
        // EXTRA_INTENT.
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("support@ratnadeep.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals(tabs.getString(R.string.contact_us_email_subject_string), mail.getStringExtra(Intent.EXTRA_SUBJECT));

        // The chat library's counter is read before the tap and must rise by exactly one, so each
        // tap opens one conversation.
        int shown = Freshchat.getInstance(app()).conversationsShown;
        assertEquals(View.VISIBLE, help.findViewById(R.id.chat_block).getVisibility());
        help.findViewById(R.id.bttn_chat).performClick();
        assertEquals(shown + 1, Freshchat.getInstance(app()).conversationsShown);
    }

    /**
     * With min_version at 4.0.0 the test expects the mandatory update dialog: it cannot be
     * cancelled, and its positive button opens the store listing.
     */
    @Test
    public void forcedUpdateShowsTheUpdateDialog() throws Exception {
        setRelease("4.0.0", "4.0.0");
        CustomTabBarView tabs = open(new Intent(app(), CustomTabBarView.class));
        // Waits because the dialog may appear only after open() has returned.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(tabs.getString(R.string.custom_tab_bar_critical_version_update_title), shadowOf(update).getTitle());
        assertFalse(shadowOf(update).isCancelable());
        // Drained so the next read is the intent the update button starts.
        drainStarted(tabs);
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent store = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("http://play.google.com/store/apps/details?id=com.quavarex.ratnadeep", store.getDataString());
    }

    @Test
    public void optionalUpdatePromptsOnPowerOfTwoLaunches() throws Exception {
        setRelease("4.0.0", "3.0.0");
        prefs().edit().putInt("launch_count", 2).commit();
        open(new Intent(app(), CustomTabBarView.class));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app().getString(R.string.custom_tab_bar_view_new_version_app_available), shadowOf(prompt).getTitle());
        prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil(() -> true);
        assertEquals(3, prefs().getInt("launch_count", 0));

        // Clears Robolectric's record of dialogs, so the null checks below see only dialogs from
        // the following launches.
        ShadowDialog.reset();
        open(new Intent(app(), CustomTabBarView.class));
        waitUntil(() -> prefs().getInt("launch_count", 0) == 4);
        assertNull(ShadowDialog.getLatestDialog());

        setRelease("3.139.56.3", "3.0.0");
        open(new Intent(app(), CustomTabBarView.class));
        waitUntil(() -> prefs().getInt("launch_count", -1) == 0);
        assertNull(ShadowDialog.getLatestDialog());

        setRelease("3.139.56.3.1", "3.0.0");
        open(new Intent(app(), CustomTabBarView.class));
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(app().getString(R.string.custom_tab_bar_view_new_version_app_available),
                shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getTitle());
    }
}
