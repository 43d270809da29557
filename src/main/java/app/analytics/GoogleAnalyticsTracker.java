package app.analytics;

import android.content.Context;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.commons.utils.CartItem;

import d.g.a.b.a.c_2;
import d.g.a.b.a.e_2;
import d.g.a.b.a.f_2;
import d.g.a.b.a.h;
import d.g.a.b.a.a.a_2;
import d.g.a.b.a.a.b_2;
import app.util.AppUtils;

import java.util.Date;
import java.util.Map;

/**
 * Sends events through the shared static tracker h, which is created by the first instance and
 * reused by later ones.
 */
public class GoogleAnalyticsTracker implements AnalyticsTracker {

    public static final String TAG = AppUtils.createLogTag(GoogleAnalyticsTracker.class);
    public static h tracker;

    public GoogleAnalyticsTracker(Context context) {

        // Setup runs only once per process; the currency parameter "INR" is set on the tracker
        // once here.
        if (tracker == null) {
            d.g.a.b.a.b_2 ga = d.g.a.b.a.b_2.a(context);
            tracker = ga.a(R.xml.global_tracker);
            tracker.c("&cu", "INR");

        }
    }

    @Override
    public synchronized void track(final String eventType, final Map<String, Object> properties) {
        String msg = "Event : " + eventType;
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
        // Sets the screen name on the shared tracker so later hits also carry it.
        tracker.c("&cd", payload.get("screen_name").toString());
        e_2 builder = new f_2();

        // Checkout screens map to step numbers: both cart/checkout screens are 1, payment is 2 and
        // the payment options screen is 3.
        if (screenName.equals("Order checkout") || screenName.equals("Review cart (Newton)")) {
            b_2 productAction = new b_2("checkout");
            productAction.a(1);
            builder.b = productAction;
        } else if (screenName.equals("Order payment")) {
            b_2 productAction = new b_2("checkout");
            productAction.a(2);
            builder.b = productAction;
        } else if (screenName.equals("Item details")) {
            OrderItem item = (OrderItem) payload.get("order_item");
            // When there is no order item the product stays empty but the "detail" action is still
            // sent.
            a_2 product = new a_2();
            if (item != null) {
                product.a("id", item.getId() + "");
                product.a("nm", item.name);

                String category = "NA";
                if (payload.containsKey("category_name")) {
                    category = payload.get("category_name").toString();
                }
                product.a("ca", category);
            }
            b_2 productAction = new b_2("detail");
            builder.a(product);
            builder.b = productAction;
        } else if (screenName.equals("Payment options (Newton)")) {
            b_2 productAction = new b_2("purchase");
            productAction.a(3);
            builder.b = productAction;
        }

        tracker.a(builder.a());
        // Only the key's presence is checked; its value is ignored.
        if (payload.containsKey("app-launched")) {
            logAppLaunched();
        }
    }

    public final synchronized void logPasswordReset(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&el", eventType);
        t.a(builder.a());
    }

    public final synchronized void logLogin(String eventType, Map<String, Object> payload) {
        // Automatic logins are not reported; a missing login_type is still reported.
        if (!"auto".equals((String) payload.get("login_type"))) {
            h t = tracker;
            c_2 builder = new c_2();
            builder.a("&ec", "user");
            builder.a("&el", eventType);
            t.a(builder.a());
        }
    }

    public final synchronized void logItemSearch(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "ordering");
        builder.a("&el", eventType);
        t.a(builder.a());
    }

    public final synchronized void logSignup(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&el", eventType);
        t.a(builder.a());
    }

    public final synchronized void logSocialSignup(String eventType, Map<String, Object> properties) {
        int platform;
        String social = properties.get("platform").toString();
        // facebook maps to value 2 and any other platform to 1; a missing platform throws a
        // NullPointerException.
        if ("facebook".equalsIgnoreCase(social)) {
            platform = 2;
        } else {
            platform = 1;
        }
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&el", eventType);
        builder.a(platform);
        t.a(builder.a());
    }

    public final synchronized void logReload(String eventType, Map<String, Object> properties) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&el", eventType);
        // wallet_txn_amt must be a Long; a missing value throws a NullPointerException on
        // unboxing.
        builder.a((long) properties.get("wallet_txn_amt"));
        t.a(builder.a());
    }

    public final synchronized void logCoupon(String eventType, Map<String, Object> properties) {
        h t = tracker;
        c_2 builder = new c_2();
        // Here the event type is used as the category and the coupon text as the label.
        builder.a("&ec", eventType);
        String coupon = properties.get("coupon_txt").toString();
        builder.a("&el", coupon);
        t.a(builder.a());
    }

    public final void logOrderPlaced(String eventType, Map<String, Object> payload) {
        synchronized (this) {
            boolean result = payload.get("event_status").toString().contains("success");
            long orderValue = 0;
            if (payload.containsKey("event_value")) {
                orderValue = (long) payload.get("event_value");
            }
            c_2 builder = new c_2();

            builder.a("&ec", "ordering");
            builder.a("&ea", "purchase");
            String statusStr = payload.get("event_status").toString();
            builder.a("&el", statusStr);
            builder.a(orderValue);


            // Product details are attached only for successful orders that include an Order;
            // otherwise a bare event is sent.
            if (result) {
                Order order = (Order) payload.get("order");
                if (order != null) {
                    b_2 productAction = new b_2("purchase");
                    String orderId = "NA";
                    if (payload.containsKey("order_id")) {
                        orderId = payload.get("order_id").toString();
                    }
                    productAction.a("&ti", orderId);
                    productAction.a("&ta", "Storefront");
                    // The revenue comes from the whole-number order value, so 250 is sent as
                    // "250.0".
                    productAction.a("&tr", Double.toString(orderValue));
                    productAction.a("&tt", Double.toString(order.totalTaxes));
                    productAction.a("&ts", Double.toString(order.totalCharges));
                    productAction.a("&col", order.paymentOption);
                    productAction.a("&tcc", order.coupon);
                    a_2 product;
                    for (CartItem cItem : order.items) {
                        String category = cItem.getCategory() == null ? "NA" : cItem.getCategory().name;
                        product = new a_2();
                        product.a("id", cItem.getId() + "");
                        product.a("nm", cItem.getTitle());
                        product.a("ca", category);
                        product.a("pr", Double.toString(cItem.getPrice()));
                        product.a(cItem.getQuantity());
                        builder.a(product);
                    }
                    builder.b = productAction;

                    // is_reorder must be present on successful orders with an Order, or unboxing
                    // throws.
                    if ((Boolean) payload.get("is_reorder")) {
                        logReorder(orderValue);
                    }

                }
            }

            tracker.a(builder.a());
        }
    }

    public final synchronized void logReferralSent(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&el", eventType);
        t.a(builder.a());
    }

    public final synchronized void logAppLaunched() {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "app-launched");
        builder.a("&ea", "interval_of_day");
        builder.a("&el", AppUtils.formatHourRange(new Date()));
        t.a(builder.a());
    }

    public final synchronized void logFeedback(Map<String, Object> payload) {
        UserFeedback feedback = (UserFeedback) payload.get("feedback");
        c_2 builder = new c_2();
        builder.a("&ec", "ordering");
        builder.a("&ea", "feedback");
        // A missing feedback object throws a NullPointerException.
        builder.a(feedback.rating);
        tracker.a(builder.a());
    }

    public final synchronized void logCartEvent(String eventType, Map<String, Object> payload) {
        OrderItem item = (OrderItem) payload.get("order_item");
        a_2 product = new a_2();
        if (item != null) {
            product.a("id", item.getId() + "");
            product.a("nm", item.getTitle());
            String category = "NA";

            if (payload.containsKey("category_name")) {
                category = payload.get("category_name").toString();
            }
            product.a("ca", category);
            product.a("pr", Double.toString(item.getPrice()));
            product.a(item.getQuantity());
        }
        // For any other event type the action stays null.
        b_2 productAction = null;
        if (eventType.equals("ADD_TO_CART")) {
            productAction = new b_2("add");
        } else if (eventType.equals("REMOVED_FROM_CART")) {
            productAction = new b_2("remove");
            productAction.a("&pal", "Display list");
        }

        e_2 builder = new c_2();
        builder.a(product);
        builder.b = productAction;
        tracker.a(builder.a());
    }

    public final synchronized void logReorder(float amount) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "ordering");
        builder.a("&el", "re-order");
        // The amount is truncated toward zero, so 99.9 is sent as 99.
        builder.a((long) amount);
        t.a(builder.a());
    }

    public final synchronized void logNearbyStore(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "ordering");
        builder.a("&el", eventType);
        t.a(builder.a());
    }

    public final synchronized void logSocialLogin(String eventType) {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&ea", eventType);
        t.a(builder.a());
    }

    public final synchronized void logout() {
        h t = tracker;
        c_2 builder = new c_2();
        builder.a("&ec", "user");
        builder.a("&ea", "logout");
        t.a(builder.a());
    }
}
