/*
 * Sends app events to AppsFlyer. The constructor starts tracking with a dev key read from the
 * app's analytics settings, so the context passed in must be the BaseApplication or the cast
 * throws. track handles three event names and ignores the rest. Each log method turns payload
 * fields into an AppsFlyer event map, and every currency field it sets is fixed to INR.
 */
package app.analytics;

import android.content.Context;

import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.appsflyer.AppsFlyerLib;
import app.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public class AppsFlyerTracker implements AnalyticsTracker {

    public static final String TAG = AppUtils.createLogTag(AppsFlyerTracker.class);
    public Context context;
    public AppsFlyerLib appsFlyer;

    public AppsFlyerTracker(Context context) {
        this.context = context;

        appsFlyer = AppsFlyerLib.getInstance();
        this.appsFlyer.startTracking((BaseApplication) context, BaseApplication.analytics.getString("apps_flyer_dev_key"));
        this.appsFlyer.setDebugLog(false);
        this.appsFlyer.setCollectAndroidID(true);
    }

    @Override
    public void track(final String eventType, final Map<String, Object> properties) {
        String msg = "Event : " + eventType;
        switch (eventType) {
            case "SCREEN_VIEW": {
                logScreenView(properties);
                break;
            }
            case "ORDER_PLACED": {
                logPurchase(properties);
                break;
            }
            case "ADD_TO_CART": {
                logAddToCart(properties);
                break;
            }
        }
    }

    public final synchronized void logPurchase(Map<String, Object> payload) {
        // event_status is required. event_value, when present, must be a boxed Long; when it is
        // missing, revenue is sent as 0.
        boolean result = payload.get("event_status").toString().contains("success");

        long orderValue = 0;
        if (payload.containsKey("event_value")) {
            orderValue = (long) payload.get("event_value");
        }

        this.appsFlyer.trackEvent(this.context, "af_purchase", AppUtils.mapOf("af_revenue", orderValue,
                "af_currency", "INR",
                "af_success", result));
    }

    public final synchronized void logScreenView(Map<String, Object> payload) {
        String screenName = payload.get("screen_name").toString();
        String msg = "Event : " + screenName;

        Map<String, Object> contentValues = new HashMap<>();
        contentValues.put("screen_name", screenName);

        // Item details adds the item's price, id, title and type to the content-view map, but only
        // when an order_item is present.
        if (screenName.equals("Item details")) {
            OrderItem item = (OrderItem) payload.get("order_item");

            if (item != null) {
                contentValues.put("af_price", item.getNonTaxPrice());
                contentValues.put("af_content_id", item.getId());
                contentValues.put("af_content_type", "item_view");
                contentValues.put("af_content", item.getTitle());
                contentValues.put("af_currency", "INR");
            }
        } else if (screenName.equals("Order payment") || screenName.equals("Review order (Newton)")) {
            this.appsFlyer.trackEvent(this.context, "af_initiated_checkout",
                    AppUtils.mapOf("af_quantity", payload.get("item_count")));
        }
        this.appsFlyer.trackEvent(this.context, "af_content_view", contentValues);
    }

    public final synchronized void logAddToCart(Map<String, Object> payload) {
        OrderItem item = (OrderItem) payload.get("order_item");

        // An add to cart without order_item sends nothing. Quantity is always reported as 1,
        // whatever the item holds.
        if (item != null) {
            Map<String, Object> contentValues = new HashMap<>();
            contentValues.put("af_price", item.getNonTaxPrice());
            contentValues.put("af_content_id", item.getId());
            contentValues.put("af_quantity", 1);
            contentValues.put("af_currency", "INR");

            this.appsFlyer.trackEvent(this.context, "af_add_to_cart", contentValues);
        }
    }
}
