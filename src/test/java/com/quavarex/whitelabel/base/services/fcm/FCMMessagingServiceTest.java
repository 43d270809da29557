/*
 * Feeds Firebase messages straight into FCMMessagingService and checks what the app does with
 * them: notifications with their titles, channels and tap targets, links mapped to screens, chat
 * messages handed to Freshchat, and actions that clear the cache or log out. push builds a
 * RemoteMessage from data pairs and adds the notification keys only when a title is given. deliver
 * creates a new service for each message. Screens opened from notifications go into the shared
 * opened list, which closeAll tears down, together with the scheduler's queued work, after each
 * test.
 */
package com.quavarex.whitelabel.base.services.fcm;

import com.quavarex.whitelabel.DeviceJobScheduler;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.app.job.JobInfo;
import android.app.job.JobWorkItem;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.JobIntentService;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.ShadowRazorpayCheckout;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowJobScheduler;

/** Pushes as Firebase hands them to the app: actions, links to screens, chat messages, data-only notifications. */
public class FCMMessagingServiceTest extends AppTest {


    static final List<ActivityController<?>> opened = new ArrayList<>();

    @Before
    public void freshScheduler() throws Exception {
        DeviceJobScheduler.fresh();
    }

    @After
    public void closeAll() throws Exception {
        for (ActivityController<?> c : opened) {
            c.pause().stop().destroy();
        }
        opened.clear();
        DeviceJobScheduler.fresh();
    }

    /** Firebase's delivery of a message to the app's messaging service. */
    static void deliver(RemoteMessage message) {
        // onMessageReceived is called directly on a newly created service, so no Firebase delivery
        // or service start command is involved.
        Robolectric.buildService(FCMMessagingService.class).create().get().onMessageReceived(message);
    }

    /** A message as Firebase builds it from the push: data, and a notification part when title is given. */
    static RemoteMessage push(String title, String body, String... data) {
        RemoteMessage.Builder b = new RemoteMessage.Builder("app@fcm.googleapis.com");
        // data holds key and value in turn, so ("url", "x") adds url=x; an odd count throws
        // ArrayIndexOutOfBoundsException on the last key.
        for (int i = 0; i < data.length; i += 2) {
            b.addData(data[i], data[i + 1]);
        }
        // A null title leaves a data-only message; otherwise title and body go in under the gcm.n
        // keys, with gcm.n.e set to 1.
        if (title != null) {
            b.addData("gcm.n.e", "1").addData("gcm.n.title", title).addData("gcm.n.body", body);
        }
        return b.build();
    }

    static NotificationManager notifications() {
        return (NotificationManager) app().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** The screen the person reaches by tapping the notification. */
    static Intent tap(Notification n) {
        // getSavedIntent returns the intent the PendingIntent was made from, so the target
        // activity and extras can be checked without a tap.
        return shadowOf(n.contentIntent).getSavedIntent();
    }

    static <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        opened.add(c);
        // With a condition that is already true, waitUntil only idles the main looper once,
        // letting work the new screen posted run before it is returned.
        waitUntil(() -> true);
        return c.get();
    }

    @Test
    public void itemLinkPushShowsNotificationThatOpensTheItem() {
        deliver(push("Fresh today", "Bananas are in", "url", "https%3A%2F%2Fratnadeep.example%2Fshop%2Fitem%2F1"));
        // Link pushes are posted with notification id 1, and the data pushes below with id 0;
        // getNotification looks them up by that id.
        Notification n = shadowOf(notifications()).getNotification(1);
        assertEquals("Fresh today", shadowOf(n).getContentTitle().toString());
        assertEquals("Bananas are in", shadowOf(n).getContentText().toString());
        assertEquals("Story Updates", n.getChannelId());

        Intent intent = tap(n);
        assertEquals(ItemDetailsActivity.class.getName(), intent.getComponent().getClassName());
        ItemDetailsActivity item = open(ItemDetailsActivity.class, intent);
        // The item name is checked by polling, up to 10 s, until the screen shows the backend's
        // item.
        waitUntil(() -> "Banana Robusta 1 kg".contentEquals(((TextView) item.findViewById(R.id.item_detail_name)).getText()));
    }

    @Test
    public void linksMapToTheirScreensAndUnknownLinksShowNothing() {
        // Each row holds the link, the expected activity class, the extra key and the expected
        // extra value; the link doubles as the assertion message so a failure names its row.
        String[][] links = {
                {"https://ratnadeep.example/cat/3", CartItemsViewPagerActivity.class.getName(), "pending_intent_category", "3"},
                {"https://ratnadeep.example/orders/1042", OrderDetailsActivityV3.class.getName(), "pending_intent_order_id", "1042"},
                {"https://ratnadeep.example/notification", CustomTabBarView.class.getName(), "deep_link", "Notifications_tab"},
                {"https://ratnadeep.example/offer", CustomTabBarView.class.getName(), "deep_link", "Offers_tab_v2"}};
        for (String[] link : links) {
            deliver(push("News", "Open me", "url", link[0]));
            // Every link push reuses id 1, so each delivery replaces the one before and
            // getNotification(1) reads the newest.
            Intent intent = tap(shadowOf(notifications()).getNotification(1));
            assertEquals(link[0], link[1], intent.getComponent().getClassName());
            assertEquals(link[0], link[3], String.valueOf(intent.getExtras().get(link[2])));
        }
        // Cleared so that the empty check below only sees what the two unmapped links post.
        notifications().cancelAll();
        deliver(push("News", "Open me", "url", "https://ratnadeep.example/blog/7"));
        deliver(push("News", "Open me", "url", "https://ratnadeep.example/about"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void dataPushShowsNotificationThatOpensItsTab() {
        signIn();
        // Data-only push: title and body come from data keys, and the deep_link value
        // launch.Offers_tab_v2 must end on the tab tagged Offers_tab_v2.
        deliver(push(null, null, "title", "Weekend offers", "body", "Up to 20% off on staples", "deep_link", "launch.Offers_tab_v2"));
        Notification n = shadowOf(notifications()).getNotification(0);
        assertEquals("Weekend offers", shadowOf(n).getContentTitle().toString());
        assertEquals("Up to 20% off on staples", shadowOf(n).getContentText().toString());
        assertEquals("quavarex-notif", n.getChannelId());

        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        CustomTabBarView tabs = open(CustomTabBarView.class, tap(n));
        assertEquals("Offers_tab_v2", tabs._tabHost.getCurrentTabTag());
    }

    @Test
    public void dataPushWithoutTitleUsesBusinessNameAndSilentPushShowsNothing() {
        // silent set to TRUE posts nothing, while silent set to no still posts a notification.
        deliver(push(null, null, "body", "Your order is on its way", "silent", "TRUE"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        deliver(push(null, null, "body", "Your order is on its way", "silent", "no"));
        Notification n = shadowOf(notifications()).getNotification(0);
        // With no title given, the notification uses biz_name from the app's analytics settings.
        assertEquals(com.quavarex.whitelabel.commons.BaseApplication.analytics.getString("biz_name"), shadowOf(n).getContentTitle().toString());
        assertEquals(CustomTabBarView.class.getName(), tap(n).getComponent().getClassName());
        // Without a deep_link in the push, the tap opens the tab screen with no deep_link extra.
        assertNull(tap(n).getStringExtra("deep_link"));
    }

    @Test
    public void chatPushGoesToChat() {
        Freshchat chat = Freshchat.getInstance(app());
        // Counted before delivery, since handledMessages may already hold messages from earlier
        // tests in the same run.
        int handled = chat.handledMessages.size();
        RemoteMessage message = push(null, null, "source", "freshchat_user", "body", "Agent: how can we help?");
        deliver(message);
        assertEquals(handled + 1, chat.handledMessages.size());
        assertEquals(message, chat.handledMessages.get(handled));
        assertEquals(R.drawable.notif_icon, chat.getNotificationConfig().getSmallIcon());
        // The chat message is handed to Freshchat unchanged, the app's notification icon is set on
        // its config, and the app posts no notification of its own.
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
    }

    @Test
    public void clearCacheAndLogoutActions() throws Exception {
        File cached = new File(app().getCacheDir(), "images/banner.png");
        cached.getParentFile().mkdirs();
        assertTrue(cached.createNewFile());
        deliver(push(null, null, "action", "clear_cache", "silent", "true"));
        // The file sits in a subfolder, so clear_cache must delete beneath the cache directory's
        // top level too.
        assertFalse(cached.exists());

        signIn();
        // Posted while signed in; the logout action below must remove it as well, since the check
        // afterwards expects no notifications.
        deliver(push(null, null, "title", "Hello", "body", "Hi"));
        deliver(push(null, null, "action", "logout", "silent", "true"));
        assertFalse(prefs().contains("jwtToken"));
        assertTrue(shadowOf(notifications()).getAllNotifications().isEmpty());
        // Logout registers the device again as a guest: exactly one registration, with the current
        // Firebase token and an apikey authorization.
        assertEquals(1, DeviceJobScheduler.registrations().size());
        Intent registration = DeviceJobScheduler.registrations().get(0);
        assertEquals(FirebaseInstanceId.getInstance().getToken(), registration.getStringExtra("fcm_reg_token"));
        assertTrue(registration.getStringExtra("auth_token").toLowerCase().startsWith("apikey "));
    }
}
