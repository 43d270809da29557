package com.quavarex.whitelabel.base.views.activities;

import static com.quavarex.whitelabel.AppTest.app;
import static com.quavarex.whitelabel.AppTest.waitUntil;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.whitelabel.base.models.CartItemResponse;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.network.NearestStoreResponse;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import java.util.Collections;
import java.util.concurrent.atomic.AtomicReference;

import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Steps before the older checkout, done with the app's own calls: theme, store, cart. */
final class OlderCheckout {
    /**
     * Holds static steps only and is never instantiated.
     */
    private OlderCheckout() {
    }

    /** Remote app_theme other than 3 selects the older screens; restore puts back the shipped value. */
    static void theme(String value) {
        // Tests that pass a value other than "3" must call theme("3") afterwards, as the summary
        // test's @After does.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("app_theme", value));
    }

    /**
     * Turns a callback request into a blocking call that returns the success body. A failure is
     * rethrown as an AssertionError holding the RetrofitError. A success with a null body never
     * ends the wait.
     */
    static <T> T call(java.util.function.Consumer<Callback<T>> request) {
        final AtomicReference<Object> out = new AtomicReference<>();
        request.accept(new Callback<T>() {
            @Override
            public void success(T t, Response response) {
                out.set(t);
            }

            @Override
            public void failure(RetrofitError error) {
                out.set(error);
            }
        });
        waitUntil(() -> out.get() != null);
        if (out.get() instanceof RetrofitError) {
            throw new AssertionError(out.get());
        }
        // Anything that is not a RetrofitError was set by success, so it is a T.
        @SuppressWarnings("unchecked") T t = (T) out.get();
        return t;
    }

    /** Picks the store nearest to Banjara Hills and keeps it and the business info as the item screens do. */
    static void chooseStore() {
        FirebaseRemoteConfig config = FirebaseRemoteConfig.getInstance();
        OrderingInterface api = ApiClient.getRestAdapter().create(OrderingInterface.class);
        String auth = AppUtils.getAuthHeader(app(), false);
        // The same coordinates are saved as the location below, so the saved store and saved
        // location agree.
        NearestStoreResponse nearest = call(cb -> api.nearestStore(config.getString("biz_id"), 17.4140, 78.4390, auth, cb));
        SharedPreferences.Editor editor = app().getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).edit();
        editor.putInt("store_id", nearest.store.id).putString("store_name", nearest.store.name).putString("store_address", nearest.store.address);
        AppUtils.putDouble(editor, "location_lat", 17.4140);
        AppUtils.putDouble(editor, "location_lng", 78.4390);
        // commit writes synchronously, so the values are on disk before the screens read them.
        editor.commit();
        AppUtils.serialiseToFile(app(), nearest.store, "store.ser");
        OrderCategoriesResponse cats = call(cb -> api.categories(config.getString("biz_id"), nearest.store.id, auth, "no-cache", cb));
        AppUtils.serialiseToFile(app(), cats.biz, "biz_info.ser");
        // Kept for add(), so chooseStore must run before any add.
        categories = cats.categories;
    }

    static java.util.List<OrderCategory> categories;

    /** Adds items as the item list's add button does: quantity qty of the item with this id from its category. */
    static void add(int categoryId, int itemId, int qty) throws Exception {
        OrderingInterface api = ApiClient.getRestAdapter().create(OrderingInterface.class);
        String auth = AppUtils.getAuthHeader(app(), false);
        CartItemResponse res = call(cb -> api.items(categoryId, FirebaseRemoteConfig.getInstance().getString("biz_id"), "1", 0, 20, auth, cb));
        OrderCategory category = null;
        // category stays null when categoryId is not among the fetched categories. The last match
        // wins.
        for (OrderCategory c : categories) {
            if (c.id == categoryId) {
                category = c;
            }
        }
        for (OrderItem item : res.items) {
            if (item.id == itemId) {
                item.category = category;
                item.quantity = qty;
                Cart.getInstance().addItem(category, item);
                return;
            }
        }
        // Only items in the fetched page are found. Any other id ends the test here.
        throw new AssertionError("no item " + itemId);
    }

    /** The user's orders as the backend stand-in now holds them, newest first. */
    static com.google.gson.JsonArray orders() throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(System.getProperty("app.api.base") + "/api/v2/orders/").openConnection();
        c.setRequestProperty("Authorization", AppUtils.getAuthHeader(app(), true));
        try (java.io.Reader in = new java.io.InputStreamReader(c.getInputStream(), "UTF-8")) {
            return new com.google.gson.JsonParser().parse(in).getAsJsonObject().getAsJsonArray("orders");
        }
    }

    /** Signed in, Banjara Hills store, 2 bananas and a bread: the summary screen as the item list opens it. */
    static OrderCheckoutSummaryActivity summary() throws Exception {
        // Drains starts left over from earlier steps, so started() afterwards sees only new ones.
        // The loop body is empty on purpose.
        while (org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        chooseStore();
        // Fills the cart only when it is empty, so a second summary() call does not double the
        // items.
        if (Cart.getInstance().getItemCount() == 0) {
            // Category 1 item 1 twice and category 2 item 6 once, the two bananas and the bread.
            add(1, 1, 2);
            add(2, 6, 1);
        }
        return org.robolectric.Robolectric.buildActivity(OrderCheckoutSummaryActivity.class,
                new android.content.Intent(app(), OrderCheckoutSummaryActivity.class)).setup().get();
    }

    /** The payment screen as the summary's checkout button opens it, with its totals loaded. */
    static OrderPaymentActivity payment(OrderCheckoutSummaryActivity summary) {
        summary.findViewById(com.quavarex.ratnadeep.R.id.bttn_checkout).performClick();
        android.content.Intent next = started(OrderPaymentActivity.class);
        OrderPaymentActivity p = org.robolectric.Robolectric.buildActivity(OrderPaymentActivity.class, next).setup().get();
        // The screen counts as loaded once the scroll view is visible and an address is selected.
        waitUntil(() -> p._sv.getVisibility() == android.view.View.VISIBLE && p.selectedAddress != null);
        return p;
    }

    /** Where the gateway page sends the browser now (its redirect), or null while it waits for the payer. */
    static String gatewayRedirect(String paymentUrl) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(paymentUrl).openConnection();
        // Redirects are not followed, so the gateway's Location header can be read. Only a 302
        // counts, and any other code returns null.
        c.setInstanceFollowRedirects(false);
        return c.getResponseCode() == 302 ? c.getHeaderField("Location") : null;
    }

    /** Taps row n of the list dialog on screen. */
    static void pick(int n) {
        android.widget.ListView list = ((android.support.v7.app.AlertDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog()).getListView();
        // populateItems creates the rows, so getChildAt finds a view to click.
        org.robolectric.Shadows.shadowOf(list).populateItems();
        list.performItemClick(list.getChildAt(n), n, n);
    }

    /** The screen of this class the app has started since the last look, or null; other starts are passed over. */
    static android.content.Intent started(Class<?> screen) {
        org.robolectric.shadows.ShadowApplication app = org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        // Every start up to and including the match is consumed, and non-matching starts are lost.
        for (android.content.Intent i; (i = app.getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
                return i;
            }
        }
        return null;
    }
}
