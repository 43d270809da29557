/*
 * Receives Firebase Cloud Messaging pushes and turns them into notifications or app actions.
 * onMessageReceived hands Freshchat messages to the Freshchat SDK. For other messages it reads the
 * data map: an action key runs a system action, and a url key that arrives with a notification
 * payload posts a notification whose tap opens the screen picked by buildDeepLinkIntent. Data-only
 * messages that are not marked silent get a locally built notification that opens the tab screen
 * with a deep link extra. handleSystemAction and buildDeepLinkIntent are helpers called only from
 * onMessageReceived.
 */
package com.quavarex.whitelabel.base.services.fcm;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;

import com.freshchat.consumer.sdk.Freshchat;
import com.freshchat.consumer.sdk.FreshchatNotificationConfig;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.util.AppUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.Map;

public class FCMMessagingService extends FirebaseMessagingService {

    public final static String logTag = AppUtils.createLogTag(FCMMessagingService.class);

    public FCMMessagingService() {

    }

    /**
     * The branches are tried in order. A Freshchat message never reaches the app's own handling.
     * When a message has a data map, action wins over url. The second block then decides whether
     * the app must draw a notification itself.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {

        if (Freshchat.isFreshchatNotification(remoteMessage)) {

            // Applies sound, icons and high priority to every Freshchat notification before the
            // SDK shows it, so the config must be set ahead of handleFcmMessage.
            FreshchatNotificationConfig config = new FreshchatNotificationConfig()
                    .setNotificationSoundEnabled(true)
                    .setSmallIcon(R.drawable.notif_icon)
                    .setLargeIcon(R.drawable.notif_icon_large)
                    .setPriority(Notification.PRIORITY_HIGH);

            Freshchat.getInstance(getApplicationContext()).setNotificationConfig(config);
            Freshchat.getInstance(this).handleFcmMessage(remoteMessage);

        } else {

            // Check if message contains a data payload.
            boolean isSilentPush = false;
            // An empty data map skips this whole block, so isSilentPush stays false.
            if (remoteMessage.getData().size() > 0) {
                Map<String, String> data = remoteMessage.getData();
                if (data.containsKey("action")) {
                    String action = data.get("action");
                    handleSystemAction(action);
                }else if (data.containsKey("url") && remoteMessage.getNotification() != null) {
                    String title = remoteMessage.getNotification().getTitle();
                    String body = remoteMessage.getNotification().getBody();
                    Intent intent;
                    // On Android O and later a notification must name a channel, so the channel is
                    // created before notify is called.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        NotificationChannel mChannel = new NotificationChannel("Story Updates", "Update channel", NotificationManager.IMPORTANCE_HIGH);
                        mChannel.setLightColor(Color.GREEN);
                        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
                            // If the url maps to no known screen the intent is null and nothing is
                            // posted, not even a notification without a tap action.
                            intent = buildDeepLinkIntent(remoteMessage.getData().get("url"));
                            if (intent != null) {
                                TaskStackBuilder stackBuilder = TaskStackBuilder.create(BaseApplication.appContext);
                                stackBuilder.addNextIntentWithParentStack(intent);
                                // Adding the target's parent stack lets Back from the opened
                                // screen go to its parents rather than leaving the app.
                                // FLAG_UPDATE_CURRENT with request code 0 means each new url
                                // notification swaps its extras into the same pending intent.
                                PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                                if (notificationManager != null) {
                                    notificationManager.createNotificationChannel(mChannel);
                                    // Uses fixed id 1, so a new url notification replaces the
                                    // previous one instead of stacking.
                                    notificationManager.notify(1, new Notification.Builder(getApplicationContext())
                                            .setContentTitle(title)
                                            .setContentText(body)
                                            .setSmallIcon(R.drawable.notif_icon)
                                            .setChannelId("Story Updates")
                                            .setContentIntent(pendingIntent)
                                            .setAutoCancel(true)
                                            .build());
                                }
                            }
                    } else {
                        // Same steps as above for pre-O devices, with no channel but with
                        // BigTextStyle so a long body can be expanded.
                        intent = buildDeepLinkIntent(remoteMessage.getData().get("url"));
                        if (intent != null) {
                            TaskStackBuilder stackBuilder = TaskStackBuilder.create(BaseApplication.appContext);
                            stackBuilder.addNextIntentWithParentStack(intent);
                            PendingIntent pendingIntent = stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);
                            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), null);
                            mBuilder.setSmallIcon(R.drawable.notif_icon);
                            mBuilder.setContentTitle(title);
                            mBuilder.setContentText(body);
                            mBuilder.setContentIntent(pendingIntent);
                            mBuilder.setAutoCancel(true);
                            NotificationCompat.BigTextStyle bigStyle = new NotificationCompat.BigTextStyle();
                            bigStyle.bigText(body);
                            mBuilder.setStyle(bigStyle);
                            NotificationManager mNotifyManager =
                                    (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
                            if (mNotifyManager != null)
                                mNotifyManager.notify(1, mBuilder.build());
                        }
                    }
                }

                // Silent only when a silent key is present and its value parses as true, such as
                // true or TRUE. Any other value, for example yes, counts as not silent.
                isSilentPush = (data.containsKey("silent") && Boolean.parseBoolean(data.get("silent").toLowerCase()));

            }

            // Whenever a notification payload is present this code draws nothing here, so a url
            // message already handled above is not posted a second time.
            if (remoteMessage.getNotification() != null) {
                // Notification payloads are shown by the system
            } else if (!isSilentPush) {
                Map<String, String> data = remoteMessage.getData();
                // The business name is the default title, replaced only when the data map has a
                // title key.
                String contentTitle = BaseApplication.analytics.getString("biz_name");
                String contentText = "";
                if (data.get("title") != null) {
                    contentTitle = data.get("title");
                }
                // contentText stays an empty string, never null, so the length check further down
                // is always safe.
                if (!AppUtils.isEmptyOrBlank(data.get("body"), true)) {
                    contentText = data.get("body");
                }

                String deepLink = data.get("deep_link");
                // Strips a launch. prefix: launch.offers splits on the dot into launch and offers,
                // and keeps offers.
                if (deepLink != null && deepLink.startsWith("launch.")){
                    deepLink = deepLink.split("\\.")[1];
                }

                // The banner is fetched before the notification is built. With no banner key the
                // image stays null and no picture style is set.
                Bitmap image = null;
                String imageURL = data.get("banner");
                if (imageURL != null) {
                    image = AppUtils.downloadBitmap(imageURL);
                }

                Intent tapIntent;
                tapIntent = new Intent(this, CustomTabBarView.class);
                tapIntent.putExtra("deep_link",deepLink);
                tapIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                // FLAG_ONE_SHOT lets the tap intent fire only once, and FLAG_UPDATE_CURRENT puts
                // the newest deep_link extra into it.
                PendingIntent notifPendingIntent =
                        PendingIntent.getActivity(this, 0 /* Request code */, tapIntent,
                                PendingIntent.FLAG_ONE_SHOT | PendingIntent.FLAG_UPDATE_CURRENT);

                Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);

                // The cast needs notif_icon_large to be a bitmap drawable; any other drawable type
                // fails the cast.
                Bitmap bm = ((BitmapDrawable) ContextCompat.getDrawable(getApplicationContext(), R.drawable.notif_icon_large)).getBitmap();

                NotificationCompat.Builder notificationBuilder =
                        new NotificationCompat.Builder(this, null);

                notificationBuilder.setSmallIcon(R.drawable.notif_icon);
                notificationBuilder.setLargeIcon(bm);
                notificationBuilder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.bizAccentColor));

                notificationBuilder.setContentTitle(contentTitle);
                notificationBuilder.setContentText(contentText);
                notificationBuilder.setAutoCancel(true);
                notificationBuilder.setSound(defaultSoundUri);
                notificationBuilder.setContentIntent(notifPendingIntent);

                if (image != null) {
                    NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
                    bigPictureStyle.bigPicture(image);
                    notificationBuilder.setStyle(bigPictureStyle);
                }

                // A builder keeps only one style, so for a body over 50 characters the expandable
                // text replaces the banner picture set just above.
                if (contentText.length() > 50) {
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    bigTextStyle.bigText(contentText);
                    notificationBuilder.setStyle(bigTextStyle);
                }

                NotificationManager notificationManager =
                        (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

                //for oreo channels are needed
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // This channel is created on each such message before the builder is given its
                    // id, so the id must stay the same in both places.
                    NotificationChannel channel = new NotificationChannel("quavarex-notif",
                            "Channel human readable title",
                            NotificationManager.IMPORTANCE_DEFAULT);
                    notificationManager.createNotificationChannel(channel);
                    notificationBuilder.setChannelId("quavarex-notif");
                }


                // Uses fixed id 0, kept apart from the url notifications' id 1, so each kind
                // replaces only its own previous notification.
                notificationManager.notify(0, notificationBuilder.build());
            }
        }
    }

    /**
     * Runs a command pushed by the server; any action other than clear_cache or logout is ignored.
     */
    private void handleSystemAction(String action) {
        switch (action) {
            case "clear_cache":
                AppUtils.clearCache(getApplicationContext());
                break;
            case "logout":
                AppUtils.logout(getApplicationContext());
                break;
        }
    }

    /**
     * Turns a URL-encoded link into an intent for a screen, or returns null when the link matches
     * no known page. It decodes the link, splits its path on slashes and looks at the last
     * segment. If that segment is all digits, the segment before it names the page and the digits
     * become the id extra; otherwise the last segment itself names a tab. For example, /cat/12
     * splits into an empty string, cat and 12, giving id 12 and page cat.
     */
    private Intent buildDeepLinkIntent(String deepLink) {
        String decoded;
        Intent intent = null;
        try {
            // Decoding first turns an encoded link back into one whose path can be split on
            // slashes.
            decoded = URLDecoder.decode(deepLink, "UTF-8");

            String path = Uri.parse(decoded).getPath();
            if (path != null && path.split("/").length > 0) {
                String[] pathSegments = path.split("/");
                String id = pathSegments[pathSegments.length - 1];
                if (AppUtils.isDigitsOnly(id)) {
                    // Needs at least one segment before the id. For /12 that segment is the empty
                    // string, which matches no page and yields null.
                    String pageName = pathSegments[pathSegments.length - 2];
                    switch (pageName) {
                        case "cat":
                            intent = new Intent(getApplicationContext(), CartItemsViewPagerActivity.class);
                            // A digit run too long for an int makes this parse throw, and this
                            // method does not catch that.
                            intent.putExtra("pending_intent_category", Integer.valueOf(id));
                            break;
                        case "item":
                            intent = new Intent(getApplicationContext(), ItemDetailsActivity.class);
                            intent.putExtra("pending_intent_item_id", Integer.parseInt(id));
                            break;
                        case "orders":
                            // The app_theme value is read from Remote Config each time an orders
                            // link is handled.
                            int selectedTheme = (int) FirebaseRemoteConfig.getInstance().getLong("app_theme");
                            // Theme values 1 and 2 opened the older order details screen; it is
                            // the V3 screen here too.
                            if (selectedTheme == 1 || selectedTheme == 2) {
                                intent = new Intent(getApplicationContext(), OrderDetailsActivityV3.class);
                            } else {
                                intent = new Intent(getApplicationContext(), OrderDetailsActivityV3.class);
                            }
                            intent.putExtra("pending_intent_order_id", Integer.parseInt(id));
                            break;
                        default:
                            // Unknown page: no intent
                    }
                } else {
                    // Links without a numeric id open the main tab screen, with a deep_link extra
                    // naming the tab to show.
                    switch (id) {
                        case "notification":
                            intent = new Intent(getApplicationContext(), CustomTabBarView.class);
                            intent.putExtra("deep_link", "Notifications_tab");
                            break;
                        case "offer":
                            intent = new Intent(getApplicationContext(), CustomTabBarView.class);
                            intent.putExtra("deep_link", "Offers_tab_v2");
                            break;
                        default:
                            // Unknown page: no intent
                    }
                }
            }
        } catch (UnsupportedEncodingException e) {
            // On this failure the method returns null, so no notification is posted.
            e.printStackTrace();
        }
        return intent;
    }

}
