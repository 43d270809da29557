/*
 * Tests the order history screens against the backend, both as a drawer tab and as a fragment
 * hosted alone by FragmentPresenterActivity through openLegacy. Orders are placed and the nearest
 * store is chosen with the app's own Retrofit calls, which call makes synchronous; the chosen
 * store is written to store.ser, where the app keeps its pick. Each test starts with an empty cart
 * and no stored store, and remote config is reset afterwards because one test switches the theme.
 * Started screens are read from the application's queue: signedIn drains it, and opened consumes
 * it until it finds a match.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.commons.utils.CartItem;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderSaveResponse;
import com.quavarex.whitelabel.base.models.network.NearestStoreResponse;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.FragmentPresenterActivity;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Past orders: the history tab and its legacy opener, reorder from a row. Orders are placed through the app's order call. */
public class OrderHistoryFragmentTest extends AppTest {

    /**
     * The cart and store.ser persist between tests in the same process, so both are cleared first;
     * the reorder tests depend on starting with neither.
     */
    @Before
    public void emptyCart() {
        Cart.getInstance().clearCart(app());
        AppUtils.deleteFileIfExists(app(), "store.ser");
    }

    @After
    public void shippedConfig() {
        // Drops the app_theme default that one test sets, so later tests get the normal theme.
        FirebaseRemoteConfig.reset();
    }

    /**
     * request receives the callback and starts the call; either the result or the RetrofitError
     * lands in the one reference, and waitUntil polls until something arrives.
     */
    static <T> T call(Consumer<Callback<T>> request) {
        AtomicReference<Object> got = new AtomicReference<>();
        request.accept(new Callback<T>() {
            public void success(T t, Response r) { got.set(t); }
            public void failure(RetrofitError e) { got.set(e); }
        });
        waitUntil(() -> got.get() != null);
        // A failed call becomes an AssertionError that carries the Retrofit error, so the helpers
        // never return a partial result.
        if (got.get() instanceof RetrofitError) throw new AssertionError(got.get());
        @SuppressWarnings("unchecked") T t = (T) got.get();
        return t;
    }

    /** Places a pickup order paid in cash through the app's order call; items are {id, quantity} pairs. */
    public static int placeOrder(int storeId, int... idQty) {
        Order order = new Order();
        order.storeId = storeId;
        order.deliveryType = "pickup";
        order.paymentOption = "cash";
        // Reads pairs: placeOrder(1, 1, 2, 5, 1) orders item 1 twice and item 5 once at store 1.
        // An odd count of values throws ArrayIndexOutOfBoundsException on the last pair.
        for (int i = 0; i < idQty.length; i += 2) {
            OrderItem item = new OrderItem();
            item.id = idQty[i];
            item.quantity = idQty[i + 1];
            order.items.add(item);
        }
        OrderSaveResponse res = OrderHistoryFragmentTest.<OrderSaveResponse>call(cb -> ApiClient.getRestAdapter()
                .create(OrderingInterface.class).saveOrder(order, "", AppUtils.getAuthHeader(app(), true), cb));
        // The backend returns the id as a string; a non-numeric id throws NumberFormatException.
        return Integer.parseInt(res.orderId);
    }

    /** Keeps the store nearest to this place as the app keeps the store it picked. */
    public static void chooseStore(double lat, double lng) {
        NearestStoreResponse res = OrderHistoryFragmentTest.<NearestStoreResponse>call(cb -> ApiClient.getRestAdapter()
                .create(OrderingInterface.class).nearestStore("1", lat, lng, AppUtils.getAuthHeader(app(), true), cb));
        // This is the file emptyCart deletes, so a stored store exists only in tests that call
        // this.
        AppUtils.serialiseToFile(app(), res.store, "store.ser");
    }

    public static List<String> cartTitles() {
        List<String> titles = new ArrayList<>();
        // Every cart item is assumed to be an OrderItem; sorting makes the list independent of
        // cart order.
        for (CartItem item : Cart.getInstance().getAllItems()) titles.add(((OrderItem) item).name + " x" + ((OrderItem) item).quantity);
        Collections.sort(titles);
        return titles;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static OrderHistoryFragment openLegacy() {
        FragmentPresenterActivity a = Robolectric.buildActivity(FragmentPresenterActivity.class,
                new Intent(app(), FragmentPresenterActivity.class).putExtra("fragment", OrderHistoryFragment.class)).setup().get();
        OrderHistoryFragment f = (OrderHistoryFragment) a.fragment;
        // The fragment shows a progress dialog while it loads; once the dialog hides, the list or
        // the error panel has been filled.
        waitUntil(() -> !f.progressDialog.isShowing());
        return f;
    }

    static View row(OrderHistoryFragment f, int position) {
        ListView list = f._statusListView;
        // Passing null makes the adapter build a fresh view, so rows beyond the visible ones can
        // be read too.
        return list.getAdapter().getView(position, null, list);
    }

    /** Logs the seeded user in; the screens the log-in opened are left behind. */
    public static void signedIn() {
        signIn();
        // The loop body is empty: each call removes one started intent until none remain, so later
        // opened calls see only the intents this test caused.
        while (shadowOf((android.app.Application) app()).getNextStartedActivity() != null) {
        }
    }

    /** The latest started screen of this class (screens the splash opened late are passed over), or null. */
    public static Intent opened(Class<?> screen) {
        // Every intent looked at is removed, matching or not, so a second call for the same class
        // finds only later starts.
        for (Intent i; (i = shadowOf((android.app.Application) app()).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) return i;
        }
        return null;
    }

    static void accept() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
    }

    @Test
    public void historyTabListsOrdersNewestFirstAndOpensDetails() {
        signedIn();
        int first = placeOrder(1, 1, 2, 5, 1);
        int second = placeOrder(1, 9, 1, 6, 2, 12, 3, 13, 1);
        app().getSharedPreferences("shared_pref.no_session", 0).edit().putString("fcm_regd_token", "t").commit();
        CustomTabBarView tabs = Robolectric.buildActivity(CustomTabBarView.class).setup().get();
        ListView drawer = tabs.findViewById(R.id.left_drawer);
        // The drawer row index comes from the adapter's list of tab keys, so it follows whatever
        // order the tabs are configured in.
        int i = ((CustomTabBarView.DrawerAdapter) drawer.getAdapter()).tabKeys.indexOf("OrderHistory_tab");
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
        OrderHistoryFragment f = (OrderHistoryFragment) tabs.getSupportFragmentManager().findFragmentByTag("OrderHistory_tab");
        // The adapter is set once the history call returns.
        waitUntil(() -> f.adapter != null);

        assertEquals(2, f._statusListView.getAdapter().getCount());
        View newest = row(f, 0);
        assertEquals(String.valueOf(second), text(newest, R.id.order_id));
        assertEquals("Sona Masoori Rice 5 kg", text(newest, R.id.order_item_1_name));
        assertEquals(app().getString(R.string.cross_symbol) + "2", text(newest, R.id.order_item_2_qty));
        // The newest order has four items and three item lines, so one item is counted in the more
        // line.
        assertEquals("+ 1 more items", text(newest, R.id.order_more_items));
        assertEquals("placed", text(newest, R.id.order_status));
        View older = row(f, 1);
        assertEquals(String.valueOf(first), text(older, R.id.order_id));
        // The older order has two items, so its third item line is hidden.
        assertEquals(View.GONE, older.findViewById(R.id.order_item_3_lay).getVisibility());

        older.findViewById(R.id.order_details_lay).performClick();
        Intent details = opened(OrderDetailsActivityV3.class);
        // The details screen receives the order id as an int extra; -1 would mean it was absent.
        assertEquals(first, details.getIntExtra("order_id", -1));
    }

    @Test
    public void noOrdersOrNoConnectionShowTheErrorPanel() {
        signedIn();
        OrderHistoryFragment f = openLegacy();
        // A user with no orders gets the error panel with the no-data view rather than an empty
        // list.
        assertEquals(View.VISIBLE, f._errLayout.getVisibility());
        assertEquals("No past orders", f._errText.getText().toString());
        assertEquals(View.VISIBLE, f._errNoData.getVisibility());

        // Port 9 on the loopback address refuses connections; initRestAdapter rebuilds the adapter
        // so the fragment's call uses this base.
        System.setProperty("app.api.base", "http://127.0.0.1:9");
        ApiClient.initRestAdapter();
        try {
            OrderHistoryFragment offline = openLegacy();
            assertEquals("Unable to connect", offline._errText.getText().toString());
            assertEquals(View.VISIBLE, offline._errNoNetwork.getVisibility());
            assertEquals(View.GONE, offline._statusListView.getVisibility());
        } finally {
            // Restores the backend base and rebuilds the adapter from it even when an assertion
            // failed, so later tests reach the backend again.
            backend.pointAppHere();
            ApiClient.initRestAdapter();
        }
    }

    @Test
    public void reorderReplacesTheCartAndOpensReview() throws Exception {
        signedIn();
        int id = placeOrder(1, 1, 2, 5, 1);
        chooseStore(17.4140, 78.4390);
        OrderItem old = new OrderItem();
        old.id = 7;
        old.name = "Farm Eggs 12 pack";
        old.quantity = 1;
        old.itemCategory = new com.quavarex.whitelabel.base.models.OrderCategory();
        // An item already in the cart, which reorder must drop.
        Cart.getInstance().addItem(old.itemCategory, old);
        OrderHistoryFragment f = openLegacy();

        row(f, 0).findViewById(R.id.re_order).performClick();
        // The cart is not empty, so reorder asks before replacing it.
        assertEquals("Items in your cart will be removed.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        accept();
        // The count is 3 for two lines, so it adds up quantities: two bananas and one milk.
        waitUntil(() -> Cart.getInstance().getItemCount() == 3);

        // The egg item is gone; the cart holds only the old order's items.
        assertEquals(java.util.Arrays.asList("Amul Taaza Milk 1 L x1", "Banana Robusta 1 kg x2"), cartTitles());
        Intent review = opened(ReviewOrderActivityV3.class);
        // frm_screen tells the review screen that it was opened by reorder.
        assertEquals("re_order", review.getStringExtra("frm_screen"));
    }

    @Test
    public void reorderAsksAboutMissingItemsAndNeedsAStore() {
        signedIn();
        placeOrder(1, 2, 1, 3, 1);
        OrderHistoryFragment f = openLegacy();
        row(f, 0).findViewById(R.id.re_order).performClick();
        // No store.ser exists, so reorder stops with this message, and accepting the dialog leads
        // to the map.
        assertEquals("No store available for reorder.", shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString());
        accept();
        assertNotNull(opened(MapInterfaceActivity.class));

        chooseStore(17.4849, 78.4138);
        OrderHistoryFragment atKukatpally = openLegacy();
        row(atKukatpally, 0).findViewById(R.id.re_order).performClick();
        // The progress dialog hides once the store has answered which items it stocks.
        waitUntil(() -> !atKukatpally.adapter.progressDialog.isShowing());
        String asked = shadowOf((AlertDialog) ShadowDialog.getLatestDialog()).getMessage().toString();
        assertTrue(asked, asked.startsWith("A few items are not available: Tomato Local 1 kg"));
        // Nothing is added to the cart while the question about missing items is open.
        assertTrue(Cart.getInstance().getAllItems().isEmpty());
        accept();
        waitUntil(() -> Cart.getInstance().getItemCount() == 1);
        // Only the one available item goes into the cart.
        assertEquals(Collections.singletonList("Apple Shimla 1 kg x1"), cartTitles());
        assertNotNull(opened(ReviewOrderActivityV3.class));
    }

    @Test
    public void olderThemeRowsOpenDetailsAndReorderToCheckoutSummary() {
        // Theme 1 switches rows to the older layout, which has a payment mode line and a view
        // details button; the After method resets it.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("app_theme", "1"));
        signedIn();
        int id = placeOrder(1, 4, 3);
        chooseStore(17.4140, 78.4390);
        OrderHistoryFragment f = openLegacy();
        View row = row(f, 0);
        assertEquals("Cash on delivery", text(row, R.id.payment_mode));
        row.findViewById(R.id.view_order_details).performClick();
        Intent details = opened(OrderDetailsActivityV3.class);
        assertEquals(id, details.getIntExtra("order_id", -1));

        row.findViewById(R.id.re_order).performClick();
        waitUntil(() -> Cart.getInstance().getItemCount() == 3);
        // In this theme, reorder fills the cart with no prompt and opens the checkout summary
        // instead of the review screen.
        assertEquals(Collections.singletonList("Onion 1 kg x3"), cartTitles());
        assertNotNull(opened(com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity.class));
    }
}
