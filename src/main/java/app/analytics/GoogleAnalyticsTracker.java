/*
 * Translates app events into Google Analytics hits, including enhanced ecommerce product data. One
 * Tracker is kept in a static field and built only by the first instance, so later instances share
 * it and its INR currency setting. track routes each known event name to a log method, and unknown
 * names send nothing. The log methods build a screen view or event hit, setting category, action
 * and label through the &ec, &ea and &el keys, then send it through the shared tracker.
 */
package app.analytics;

import android.content.Context;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.analytics.ecommerce.Product;
import com.google.android.gms.analytics.ecommerce.ProductAction;
import app.util.AppUtils;

import java.util.Date;
import java.util.Map;

public class GoogleAnalyticsTracker implements AnalyticsTracker {

    public static final String TAG = AppUtils.createLogTag(GoogleAnalyticsTracker.class);
    /**
     * Shared by all instances. It is null until the first constructor runs, and every log method
     * sends through it.
     */
    public static Tracker tracker;

    public GoogleAnalyticsTracker(Context context) {

        // Only the first construction builds the tracker from the global_tracker XML config. &cu
        // sets INR as the currency for all of its later hits.
        if (tracker == null) {
            GoogleAnalytics ga = GoogleAnalytics.getInstance(context);
            tracker = ga.newTracker(R.xml.global_tracker);
            tracker.set("&cu", "INR");

        }
    }

    @Override
    public synchronized void track(final String eventType, final Map<String, Object> properties) {
        String msg = "Event : " + eventType;
        // Several names share one log method, which then uses the name itself as the label or
        // category.
        switch (eventType) {
            case "SCREEN_VIEW":
                logScreenView(properties);
                break;

            case "login-success":
            case "login-failed":
                logLogin(eventType, properties);
                break;

            case "password-reset":
                logPasswordReset(eventType);
                break;

            case "nearest-store-found":
            case "no-stores-nearby":
            case "nearest-store-closed":
            case "nearest-store-closed-temp":
                logNearbyStore(eventType);
                break;

            case "coupon-success":
            case "coupon-failure":
                logCoupon(eventType, properties);
                break;

            case "ADD_TO_CART":
            case "REMOVED_FROM_CART":
                logCartEvent(eventType, properties);
                break;

            case "resend-otp":
            case "signup-start":
            case "signup-complete":
                logSignup(eventType);
                break;

            case "social-signup-start":
            case "social-signup-complete":
                logSocialSignup(eventType, properties);
                break;

            case "social-login-success":
                logSocialLogin(eventType);
                break;

            case "reload-init":
            case "reload-success":
            case "reload-failed":
                logReload(eventType, properties);
                break;

            case "ORDERING_FEEDBACK":
                logFeedback(properties);
                break;

            case "ORDER_PLACED":
                logOrderPlaced(eventType, properties);
                break;

            case "logout":
                logout();
                break;

            case "referral-sent":
                logReferralSent(eventType);
                break;

            case "item-search":
                logItemSearch(eventType);
                break;
        }
    }

    public final synchronized void logScreenView(Map<String, Object> payload) {
        String screenName = payload.get("screen_name").toString();
        String msg = "Event : " + screenName;
        // &cd is set on the tracker itself, not the hit, so the screen name stays attached to
        // later hits until the next screen view replaces it.
        tracker.set("&cd", payload.get("screen_name").toString());
        HitBuilders.HitBuilder builder = new HitBuilders.ScreenViewBuilder();

        // Screens map to ecommerce checkout steps. Both cart and checkout screens are step 1 and
        // Order payment is step 2. Payment options (Newton) is sent as a purchase action with step
        // 3.
        if (screenName.equals("Order checkout") || screenName.equals("Review cart (Newton)")) {
            ProductAction productAction = new ProductAction("checkout");
            productAction.setCheckoutStep(1);
            builder.setProductAction(productAction);
        } else if (screenName.equals("Order payment")) {
            ProductAction productAction = new ProductAction("checkout");
            productAction.setCheckoutStep(2);
            builder.setProductAction(productAction);
        } else if (screenName.equals("Item details")) {
            // Item details always sends a detail action with one product, which stays empty when
            // order_item is missing. The category falls back to "NA".
            OrderItem item = (OrderItem) payload.get("order_item");
            Product product = new Product();
            if (item != null) {
                product.setId(item.getId() + "");
                product.setName(item.name);

                String category = "NA";
                if (payload.containsKey("category_name")) {
                    category = payload.get("category_name").toString();
                }
                product.setCategory(category);
            }
            ProductAction productAction = new ProductAction("detail");
            builder.addProduct(product);
            builder.setProductAction(productAction);
        } else if (screenName.equals("Payment options (Newton)")) {
            ProductAction productAction = new ProductAction("purchase");
            productAction.setCheckoutStep(3);
            builder.setProductAction(productAction);
        }

        tracker.send(builder.build());
        // A payload holding the app-launched key, whatever its value, adds a second hit after the
        // screen view.
        if (payload.containsKey("app-launched")) {
            logAppLaunched();
        }
    }

    public final synchronized void logPasswordReset(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // The user category carries the event name as its label, with no action set. Signup and
        // referral events follow the same pattern.
        builder.set("&ec", "user");
        builder.set("&el", eventType);
        t.send(builder.build());
    }

    public final synchronized void logLogin(String eventType, Map<String, Object> payload) {
        // Auto logins are skipped, while any other login_type is sent, including a missing one. A
        // login_type that is not a String throws on the cast.
        if (!"auto".equals((String) payload.get("login_type"))) {
            Tracker t = tracker;
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
            builder.set("&ec", "user");
            builder.set("&el", eventType);
            t.send(builder.build());
        }
    }

    public final synchronized void logItemSearch(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Item search and nearby-store events use the ordering category with the event name as
        // label.
        builder.set("&ec", "ordering");
        builder.set("&el", eventType);
        t.send(builder.build());
    }

    public final synchronized void logSignup(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        builder.set("&el", eventType);
        t.send(builder.build());
    }

    public final synchronized void logSocialSignup(String eventType, Map<String, Object> properties) {
        int platform;
        String social = properties.get("platform").toString();
        // facebook, in any letter case, is sent as value 2, and every other platform as 1.
        // platform must be present, or toString throws.
        if ("facebook".equalsIgnoreCase(social)) {
            platform = 2;
        } else {
            platform = 1;
        }
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        builder.set("&el", eventType);
        builder.setValue(platform);
        t.send(builder.build());
    }

    public final synchronized void logReload(String eventType, Map<String, Object> properties) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        builder.set("&el", eventType);
        // wallet_txn_amt must be a boxed Long for this cast; it becomes the event value.
        builder.setValue((long) properties.get("wallet_txn_amt"));
        t.send(builder.build());
    }

    public final synchronized void logCoupon(String eventType, Map<String, Object> properties) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        // Here the event name becomes the category and the coupon text the label. coupon_txt is
        // required.
        builder.set("&ec", eventType);
        String coupon = properties.get("coupon_txt").toString();
        builder.set("&el", coupon);
        t.send(builder.build());
    }

    public final void logOrderPlaced(String eventType, Map<String, Object> payload) {
        synchronized (this) {
            // Success means the status text contains "success". event_value, when present, must be
            // a Long and otherwise defaults to 0.
            boolean result = payload.get("event_status").toString().contains("success");
            long orderValue = 0;
            if (payload.containsKey("event_value")) {
                orderValue = (long) payload.get("event_value");
            }
            HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();

            builder.set("&ec", "ordering");
            builder.set("&ea", "purchase");
            String statusStr = payload.get("event_status").toString();
            builder.set("&el", statusStr);
            builder.setValue(orderValue);


            // Ecommerce data is attached only when the order succeeded and an Order object was
            // supplied. Otherwise the plain purchase event goes out alone.
            if (result) {
                Order order = (Order) payload.get("order");
                if (order != null) {
                    ProductAction productAction = new ProductAction("purchase");
                    String orderId = "NA";
                    if (payload.containsKey("order_id")) {
                        orderId = payload.get("order_id").toString();
                    }
                    productAction.setTransactionId(orderId);
                    productAction.setTransactionAffiliation("Storefront");
                    // Revenue is the payload's event_value, not a sum of the items. Tax, shipping,
                    // payment option and coupon come from the Order.
                    productAction.setTransactionRevenue(orderValue);
                    productAction.setTransactionTax(order.totalTaxes);
                    productAction.setTransactionShipping(order.totalCharges);
                    productAction.setCheckoutOptions(order.paymentOption);
                    productAction.setTransactionCouponCode(order.coupon);
                    Product product;
                    for (CartItem cItem : order.items) {
                        // A cart line with no category is sent as "NA".
                        String category = cItem.getCategory() == null ? "NA" : cItem.getCategory().name;
                        product = new Product();
                        product.setId(cItem.getId() + "");
                        product.setName(cItem.getTitle());
                        product.setCategory(category);
                        product.setPrice(cItem.getPrice());
                        product.setQuantity(cItem.getQuantity());
                        builder.addProduct(product);
                    }
                    builder.setProductAction(productAction);

                    // is_reorder must be present in this branch, since a null Boolean throws on
                    // unboxing. A reorder sends its own re-order hit before the purchase hit at
                    // the end.
                    if ((Boolean) payload.get("is_reorder")) {
                        logReorder(orderValue);
                    }

                }
            }

            tracker.send(builder.build());
        }
    }

    public final synchronized void logReferralSent(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        builder.set("&el", eventType);
        t.send(builder.build());
    }

    public final synchronized void logAppLaunched() {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "app-launched");
        builder.set("&ea", "interval_of_day");
        // The label is AppUtils.formatHourRange applied to the current time.
        builder.set("&el", AppUtils.formatHourRange(new Date()));
        t.send(builder.build());
    }

    public final synchronized void logFeedback(Map<String, Object> payload) {
        UserFeedback feedback = (UserFeedback) payload.get("feedback");
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "ordering");
        builder.set("&ea", "feedback");
        // feedback must be present, or reading rating throws; the rating becomes the event value.
        builder.setValue(feedback.rating);
        tracker.send(builder.build());
    }

    public final synchronized void logCartEvent(String eventType, Map<String, Object> payload) {
        OrderItem item = (OrderItem) payload.get("order_item");
        // The product is added even when order_item is null, as an empty product. Otherwise its
        // price and quantity come from the item.
        Product product = new Product();
        if (item != null) {
            product.setId(item.getId() + "");
            product.setName(item.getTitle());
            String category = "NA";

            if (payload.containsKey("category_name")) {
                category = payload.get("category_name").toString();
            }
            product.setCategory(category);
            product.setPrice(item.getPrice());
            product.setQuantity(item.getQuantity());
        }
        // track routes only these two names here, so on that path the action is never left null.
        ProductAction productAction = null;
        if (eventType.equals("ADD_TO_CART")) {
            productAction = new ProductAction("add");
        } else if (eventType.equals("REMOVED_FROM_CART")) {
            productAction = new ProductAction("remove");
            // Removals are tagged with the list name "Display list", and adds carry no list name.
            productAction.setProductActionList("Display list");
        }

        HitBuilders.HitBuilder builder = new HitBuilders.EventBuilder();
        builder.addProduct(product);
        builder.setProductAction(productAction);
        tracker.send(builder.build());
    }

    public final synchronized void logReorder(float amount) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "ordering");
        builder.set("&el", "re-order");
        // The float is truncated to a whole number, e.g. 249.9 becomes 249.
        builder.setValue((long) amount);
        t.send(builder.build());
    }

    public final synchronized void logNearbyStore(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "ordering");
        builder.set("&el", eventType);
        t.send(builder.build());
    }

    public final synchronized void logSocialLogin(String eventType) {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        // Social login and logout put their name in the action (&ea) rather than the label.
        builder.set("&ea", eventType);
        t.send(builder.build());
    }

    public final synchronized void logout() {
        Tracker t = tracker;
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder();
        builder.set("&ec", "user");
        builder.set("&ea", "logout");
        t.send(builder.build());
    }
}
