/*
 * Maps app events onto Crashlytics Answers events. track switches on the event name and calls one
 * log method, ignoring any name it does not list. Each log method reads its fields from the
 * payload map and sends one or two Answers events through the instance fetched in the constructor.
 * Currency codes are looked up under the lbl_currency_symbol_iso_4217 key.
 */
package app.analytics;

import com.crashlytics.android.answers.AddToCartEvent;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.ContentViewEvent;
import com.crashlytics.android.answers.InviteEvent;
import com.crashlytics.android.answers.PurchaseEvent;
import com.crashlytics.android.answers.SearchEvent;
import com.crashlytics.android.answers.StartCheckoutEvent;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.util.AppUtils;

import java.math.BigDecimal;
import java.util.Currency;
import java.util.Map;

public class AnswersTracker implements AnalyticsTracker {

    public static final String TAG = AppUtils.createLogTag(AnswersTracker.class);
    public Answers answers;

    public AnswersTracker() {
        answers = Answers.getInstance();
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
            case "referral-sent": {
                logReferralSent(properties);
                break;
            }
            case "item-search": {
                logSearch(properties);
                break;
            }
            case "ADD_TO_CART": {
                logAddToCart(properties);
                break;
            }
        }
    }

    public final synchronized void logPurchase(Map<String, Object> payload) {
        // event_status is required, since a missing key throws on toString. Any status text
        // containing "success", e.g. "order-success", counts as a successful purchase.
        boolean result = payload.get("event_status").toString().contains("success");

        PurchaseEvent pe = new PurchaseEvent();
        pe.putSuccess(result);
        long orderValue = 0;
        if (payload.containsKey("event_value")) {
            // The cast only works when event_value holds a boxed Long; an Integer here throws
            // ClassCastException.
            orderValue = (long) payload.get("event_value");
        }
        // A zero value, including a missing key, leaves the item price unset rather than reporting
        // 0.
        if (orderValue != 0) {
            pe.putItemPrice(BigDecimal.valueOf(orderValue));
        }
        pe.putCurrency(Currency.getInstance(BaseApplication.analytics.getString("lbl_currency_symbol_iso_4217")));
        // Only successful purchases carry an Order ID attribute, which falls back to "NA" when
        // order_id is absent.
        if (result) {
            String orderId = "NA";
            if (payload.containsKey("order_id")) {
                orderId = payload.get("order_id").toString();
            }
            pe.putCustomAttribute("Order ID", orderId);
        }
        answers.logPurchase(pe);
    }

    public final synchronized void logReferralSent(Map<String, Object> payload) {
        // The channel defaults to "NA" when the payload has none.
        String channel = "NA";
        if (payload.containsKey("channel")) {
            channel = payload.get("channel").toString();
        }
        answers.logInvite(new InviteEvent()
                        .putMethod(channel)
        );
    }

    public final synchronized void logScreenView(Map<String, Object> payload) {
        // screen_name must be present; every screen view logs a content view.
        String screenName = payload.get("screen_name").toString();
        String msg = "Event : " + screenName;
        answers.logContentView(new ContentViewEvent()
                        .putContentType("screen_name")
                        .putContentName(screenName)
        );
        // The checkout screen also logs a start-checkout event. total_price_cart must be a Float
        // and item_count an Integer, or the casts throw.
        if (screenName.equals("Order checkout")) {
            answers.logStartCheckout(new StartCheckoutEvent()
                            .putTotalPrice(BigDecimal.valueOf((Float) payload.get("total_price_cart")))
                            .putCurrency(Currency.getInstance(BaseApplication.analytics.getString("lbl_currency_symbol_iso_4217")))
                            .putItemCount((Integer) payload.get("item_count"))
            );
        }
    }

    public final synchronized void logSearch(Map<String, Object> payload) {
        SearchEvent se = new SearchEvent();
        // query is required, while store is optional and becomes "NA". The same local holds the
        // query first and then the store value.
        String val = payload.get("query").toString();
        se.putQuery(val);

        if (payload.containsKey("store")) {
            val = payload.get("store").toString();
        } else {
            val = "NA";
        }
        se.putCustomAttribute("store", val);

        answers.logSearch(se);
    }

    public final synchronized void logAddToCart(Map<String, Object> payload) {
        OrderItem item = (OrderItem) payload.get("order_item");

        // Without an order_item nothing is logged. With one, the price is the item's non-tax price
        // and the item type is category_name or "NA".
        if (item != null) {
            answers.logAddToCart(new AddToCartEvent()
                            .putItemPrice(BigDecimal.valueOf(item.getNonTaxPrice()))
                            .putCurrency(Currency.getInstance(BaseApplication.analytics.getString("lbl_currency_symbol_iso_4217")))
                            .putItemName(item.getTitle())
                            .putItemType(payload.containsKey("category_name") ? payload.get("category_name").toString() : "NA")
                            .putItemId(item.getId() + "")
            );
        }
    }

}
