/*
 * Drives checkout from the summary screen through coupon, delivery and payment to confirmation
 * against the test backend. It then reads the backend's held orders, users and business data by
 * reflection to check what the app sent. Every test reaches the summary through open(), which
 * signs in if needed, picks the nearest store and fills the cart through the same REST calls the
 * app makes, with call() turning a Retrofit callback into a value. Screens are built with show()
 * so closeScreens can destroy them after each test. Fragments are found by class in the summary
 * screen's fragment manager, and dialogs are read and confirmed through message() and ok(). The
 * payment tests cover cash, wallet, a web-page gateway, a Razorpay checkout, a pay-later option
 * and the failure paths.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lansaro.android.sdk.Simpl;
import com.lansaro.approvalsdk.SimplApproval;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import com.quavarex.whitelabel.base.models.CartItemResponse;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.network.NearestStoreResponse;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/** Checkout (theme 3): review, coupon, delivery, payment and confirmation, opened as the cart bar opens it. */
@Config(qualifiers = "w400dp-h3000dp")
public class ReviewOrderActivityV3Test extends AppTest {
    /**
     * Categories from the last chooseStore(); add() needs them to give each item its category, so
     * chooseStore must run first.
     */
    static List<OrderCategory> categories;
    /**
     * Controllers of every screen show() built during the current test.
     */
    static final List<ActivityController<?>> screens = new ArrayList<>();

    @Before
    public void emptyCart() {
        // test classes of other sandboxes start backends of their own and point the hosts there
        backend.pointAppHere();
        // Cleared so a REST adapter made for an earlier host is not reused.
        ApiClient.restAdapter = null;
        // The cart is a singleton, so it is emptied before each test.
        Cart.getInstance().clearCart(app());
    }

    /** Screens left open would stay on the app's event bus and answer the next test's payments. */
    @After
    public void closeScreens() {
        // Steps each screen down through pause and stop to destroy, then forgets it; one payment
        // test also calls this mid-test to drop its first summary screen.
        for (ActivityController<?> c : screens) c.pause().stop().destroy();
        screens.clear();
    }

    static <T extends android.app.Activity> T show(Class<T> type, Intent intent) {
        // setup() runs the screen through create, start and resume before it is recorded.
        ActivityController<T> c = Robolectric.buildActivity(type, intent).setup();
        screens.add(c);
        return c.get();
    }

    /**
     * The default cart (two of the banana item, one loaf) shows an item sum of 141.00 and a server
     * total of 183, written without a space in the bottom bar. The recommendations rail loads
     * later, so the test waits for it, and it must leave out items already in the cart.
     */
    @Test
    public void reviewShowsCartItemsServerTotalsAndRecommendations() throws Exception {
        ReviewOrderActivityV3 a = open();
        assertEquals(list("Banana Robusta 1 kg", "Britannia Whole Wheat Bread"), texts(a.findViewById(R.id.order_items), R.id.name));
        assertEquals("₹ 141.00", text(a, R.id.total_amount));
        assertEquals("₹ 183", text(a, R.id.total));
        assertEquals("₹183", text(a, R.id.checkout_bar_total));
        waitUntil(() -> !texts(a.findViewById(R.id.checkout_recommended_items), R.id.recommended_item_title).isEmpty());
        List<String> rail = texts(a.findViewById(R.id.checkout_recommended_items), R.id.recommended_item_title);
        assertTrue(rail.contains("Tomato Local 1 kg") && !rail.contains("Banana Robusta 1 kg"));
    }

    @Test
    public void orderBelowMinimumIsAlertedAndDoesNotGoOn() throws Exception {
        // One of item 4 falls under the minimum of 100. The alert shows on opening and again on
        // checkout, and no delivery step is added.
        ReviewOrderActivityV3 a = open(new int[]{1, 4, 1});
        assertTrue(message().contains("minimum order value is 100"));
        ok();
        a.findViewById(R.id.checkout_lay).performClick();
        assertTrue(message().contains("100"));
        assertNull(fragment(a, ChooseDeliveryFragmentV3.class));
    }

    @Test
    public void couponFromOffersListIsApplied() throws Exception {
        // Worked numbers: SAVE10 takes 14.1 off the 141 of items, and 183 − 14.1 = 168.9 is shown
        // rounded as 169.
        ReviewOrderActivityV3 a = open();
        ValidateCoupon v = coupons(a);
        for (View row : rows(v.findViewById(R.id.offers_recycler_view))) {
            if ("SAVE10".equals(((TextView) row.findViewById(R.id.offer_coupon_code)).getText().toString())) {
                row.findViewById(R.id.offer_apply_coupon).performClick();
            }
        }
        waitUntil(() -> !v.progressDialog.isShowing());
        ok();
        // The coupon screen's request was consumed in coupons(), so a fresh intent naming that
        // screen is passed with its result code and data.
        shadowOf(a).receiveResult(new Intent(app(), ValidateCoupon.class), shadowOf(v).getResultCode(), shadowOf(v).getResultIntent());
        assertEquals("SAVE10", text(a, R.id.coupon_code));
        assertEquals("Coupon SAVE10 applied.", text(a, R.id.coupon_result));
        assertEquals("( ₹ 14.1 )", text(a, R.id.item_discount));
        assertEquals("₹ 169", text(a, R.id.total));
    }

    @Test
    public void unknownOrTooSmallOrderCouponIsRefused() throws Exception {
        // Both codes are refused with their own messages; afterwards the coupon screen is still
        // open and the order has no coupon.
        ValidateCoupon v = coupons(open());
        for (String code : new String[]{"NOSUCH1", "WELCOME50"}) {
            v._manualOfferEditText.setText(code);
            v.findViewById(R.id.lbl_offer_apply).performClick();
            waitUntil(() -> !v.progressDialog.isShowing());
            assertTrue(message().contains(code.equals("NOSUCH1") ? "NOSUCH1 is not valid" : "needs an order of at least 200"));
            ok();
        }
        assertTrue(!v.isFinishing() && Cart.getInstance().getOrder().coupon == null);
    }

    @Test
    public void deliveryListsAddressesDeletesOneAndChecksThePhone() throws Exception {
        signIn();
        // Two more addresses are saved on the backend before the summary opens; with the user's
        // Home, three are held.
        saveAddress("Work", "Road No. 36, Jubilee Hills", 17.4308, 78.4078);
        saveAddress("Office", "KPHB Colony, Kukatpally", 17.4933, 78.3997);
        ReviewOrderActivityV3 a = open(new int[]{1, 1, 2}, new int[]{2, 6, 1});
        ChooseDeliveryFragmentV3 d = delivery(a);
        waitUntil(() -> texts(d._deliverableRecyclerView, R.id.address_tag).size() == 2);
        assertEquals(list("Home", "Work"), texts(d._deliverableRecyclerView, R.id.address_tag));
        assertEquals(list("Office"), texts(d._unDeliverableRecyclerView, R.id.address_tag));
        // Deletes the second deliverable row, Work, and accepts a confirmation if one is shown;
        // the backend then holds two addresses.
        rows(d._deliverableRecyclerView).get(1).findViewById(R.id.delete_bttn).performClick();
        if (ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()) ok();
        waitUntil(() -> texts(d._deliverableRecyclerView, R.id.address_tag).size() == 1);
        assertEquals(2, addressesHeld());
        // An empty phone number sets the field error and keeps payment from opening; a valid
        // number goes on and is stored on the order.
        d._phoneNumber.setText("");
        a.findViewById(R.id.choose_delivery_bottom_button).performClick();
        assertEquals(a.getString(R.string.payment_screen_phone_number_invalid), String.valueOf(d._phoneNumberTxtInput.getError()));
        assertNull(fragment(a, ChoosePaymentFragmentV3.class));
        d._phoneNumber.setText("9000000002");
        a.findViewById(R.id.choose_delivery_bottom_button).performClick();
        waitUntil(() -> fragment(a, ChoosePaymentFragmentV3.class) != null);
        assertEquals("9000000002", Cart.getInstance().getOrder().phone);
    }

    @Test
    public void cashOrderIsPlacedAndConfirmationListsItsItems() throws Exception {
        ReviewOrderActivityV3 a = open();
        pay(a, "Cash on delivery");
        Intent next = confirmation(a);
        JsonObject held = lastOrder();
        assertEquals("placed", held.get("current_state").getAsString());
        assertEquals("cash", held.get("payment_option").getAsString());
        OrderConfirmationActivityV3 c = show(OrderConfirmationActivityV3.class, next);
        List<String> shown = texts(c.findViewById(R.id.order_items), -1);
        assertTrue(shown.toString(), shown.contains("Banana Robusta 1 kg") && shown.contains("Britannia Whole Wheat Bread"));
        assertTrue(Cart.getInstance().getItems().isEmpty());
    }

    @Test
    public void timeSlotPickedOnItsScreenGoesWithTheOrder() throws Exception {
        // Time slots need the remote flag, plus slots in the backend's business info, before the
        // summary opens. Each day gets a 00:00 slot and a 12:00 slot, both ending at 23:59.
        FirebaseRemoteConfig.getInstance().setDefaults(java.util.Collections.singletonMap("enable_time_slots", "true"));
        JsonArray slots = new JsonArray();
        for (AppConstants.DAYS_OF_WEEK day : AppConstants.DAYS_OF_WEEK.values())
            for (String start : list("00:00", "12:00"))
                slots.add(new JsonParser().parse("{\"day\":\"" + day + "\",\"start_time\":\"" + start + "\",\"end_time\":\"23:59\"}"));
        ((JsonObject) held("biz")).getAsJsonObject("info").add("time_slots", slots);
        ReviewOrderActivityV3 a = open();
        ChooseDeliveryFragmentV3 d = delivery(a);
        // The first slot is preselected and shown in 12-hour form.
        assertEquals("12:00 AM - 11:59 PM", d._deliveryTimeSlot.getText().toString());
        d._deliveryTimeSlot.performClick();
        TimeSlotActivity t = show(TimeSlotActivity.class, started(TimeSlotActivity.class.getName()));
        ListView list = t.findViewById(R.id.time_slot_list_view);
        // Picks the second row, the 12:00 slot, and applies it; the slot screen's own intent
        // serves as the request when its result is handed back.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);
        t.findViewById(R.id.time_slot_apply).performClick();
        shadowOf(a).receiveResult(t.getIntent(), shadowOf(t).getResultCode(), shadowOf(t).getResultIntent());
        assertEquals("12:00 PM - 11:59 PM", d._deliveryTimeSlot.getText().toString());
        payWith(a, "Cash on delivery");
        confirmation(a);
        assertEquals("12:00", lastOrder().get("time_slot_start").getAsString());
        assertEquals("23:59", lastOrder().get("time_slot_end").getAsString());
    }

    @Test
    public void laterTimePickedOnTheDeliveryScreenGoesWithTheOrder() throws Exception {
        ReviewOrderActivityV3 a = open();
        ChooseDeliveryFragmentV3 d = delivery(a);
        // The first child of _tabs is the tab strip, and its second child, clicked next, is the
        // Deliver later tab.
        assertEquals(list("Deliver now", "Deliver later"), texts(d._tabs, -1));
        ((ViewGroup) d._tabs.getChildAt(0)).getChildAt(1).performClick();
        // tomorrow 10:30 lies ahead at any hour, on 31 Dec too
        Calendar due = Calendar.getInstance();
        due.add(Calendar.DAY_OF_MONTH, 1);
        // Keeps the next day's date and sets the time to 10:30:00; with milliseconds zeroed, it
        // should equal the instant formed from the pickers below.
        due.set(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH), 10, 30, 0);
        due.set(Calendar.MILLISECOND, 0);
        d._deliveryDate.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof DatePickerDialog);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).updateDate(due.get(Calendar.YEAR), due.get(Calendar.MONTH), due.get(Calendar.DAY_OF_MONTH));
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        d._deliveryTime.performClick();
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof TimePickerDialog);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).updateTime(10, 30);
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Expected labels: the date as day and short month, then 10:30 AM.
        assertEquals(new SimpleDateFormat("d MMM").format(due.getTime()) + " 10:30 AM", d._deliveryDate.getText() + " " + d._deliveryTime.getText());
        payWith(a, "Cash on delivery");
        confirmation(a);
        // The order's delivery_dt must be exactly this instant in milliseconds.
        assertEquals(due.getTimeInMillis(), lastOrder().get("delivery_dt").getAsLong());
    }

    @Test
    public void storePickedOnTheStoresTabTakesAPickupOrder() throws Exception {
        signIn();
        chooseStore();
        GooglePlacesSearchActivity s = show(GooglePlacesSearchActivity.class, new Intent(app(), GooglePlacesSearchActivity.class).putExtra("show_curr_loc", true));
        ((android.support.v4.view.ViewPager) s.findViewById(R.id.place_pager)).setCurrentItem(1);
        // The second page of the places pager lists stores; waiting for two rows makes sure the
        // list has loaded before the first row is tapped.
        RecyclerView stores = s.findViewById(R.id.store_recycler_view);
        waitUntil(() -> stores.getAdapter().getItemCount() == 2);
        AddressJobs.row(stores, 0).performClick();
        ReviewOrderActivityV3 a = open();
        a.findViewById(R.id.checkout_lay).performClick();
        waitUntil(() -> fragment(a, ChooseDeliveryFragmentV3.class) != null);
        // Choosing a store makes this a pickup order, so the delivery step hides the address card.
        assertEquals(View.GONE, a.findViewById(R.id.addresses_card).getVisibility());
        a.findViewById(R.id.choose_delivery_bottom_button).performClick();
        waitUntil(() -> fragment(a, ChoosePaymentFragmentV3.class) != null);
        // After going back, the order is paid through the shown delivery step again.
        a.onBackPressed(); // back from payment, the pickup order goes on again
        waitUntil(() -> fragment(a, ChoosePaymentFragmentV3.class) == null);
        payWith(a, "Cash on delivery");
        confirmation(a);
        // The order is sent as Pickup for the app's current store, with no address.
        assertEquals("Pickup", lastOrder().get("delivery_type").getAsString());
        assertEquals(BaseApplication.store.id, lastOrder().get("_store").getAsInt());
        assertNull(lastOrder().get("address"));
    }

    @Test
    public void addressAddedFromDeliveryIsListedAndTakesTheOrder() throws Exception {
        ReviewOrderActivityV3 a = open();
        ChooseDeliveryFragmentV3 d = delivery(a);
        a.findViewById(R.id.address_add).performClick();
        // The add-address screen that the button started is filled with the Work address at
        // Jubilee Hills and saved.
        AddAddressActivityV3Test.saveWorkAtJubilee(show(AddAddressActivityV3.class, started(AddAddressActivityV3.class.getName())));
        waitUntil(() -> texts(d._deliverableRecyclerView, R.id.address_tag).size() == 2);
        assertEquals(list("Home", "Work"), texts(d._deliverableRecyclerView, R.id.address_tag));
        a.findViewById(R.id.choose_delivery_bottom_button).performClick();
        waitUntil(() -> fragment(a, ChoosePaymentFragmentV3.class) != null);
        // The order carries the backend's id for the newly added Work address.
        assertEquals(AddressJobs.serverAddress("Work").get("id").getAsInt(), Cart.getInstance().getOrder().addressId);
    }

    @Test
    public void walletOrderIsPaidFromTheBalance() throws Exception {
        ReviewOrderActivityV3 a = open();
        pay(a, a.getString(R.string.drawer_menu_wallet));
        confirmation(a);
        assertEquals("prepaid", lastOrder().get("payment_option").getAsString());
        // The wallet starts at 500 and pays the 183 total, leaving 317.
        assertEquals(500 - 183, balance(), 0.001);
    }

    @Test
    public void gatewayPaymentInWebViewPlacesTheOrderOncePaid() throws Exception {
        ReviewOrderActivityV3 a = open();
        pay(a, "Pay online");
        // Pay online opens the web payment screen; the order is saved before the page is checked.
        Intent web = started(PaymentWebviewActivity.class.getName());
        waitUntil(() -> lastOrder() != null);
        PaymentWebviewActivity w = show(PaymentWebviewActivity.class, web);
        WebView view = w.findViewById(R.id.web_payment);
        String page = shadowOf(view).getLastLoadedUrl();
        // No redirect yet: the gateway page holds while the order awaits payment.
        assertNull(gatewayReturn(page));
        assertEquals("awaiting_payment", lastOrder().get("current_state").getAsString());
        backend.markPaid(lastOrder().get("_txn").getAsString());
        // Once paid, the page redirects; handing that target to the web view client makes the app
        // take it over, close the web screen and go on to confirmation.
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, gatewayReturn(page)));
        assertTrue(w.isFinishing());
        confirmation(a);
        assertEquals("placed", lastOrder().get("current_state").getAsString());
    }

    @Test
    public void razorpayCheckoutPlacesTheOrderOncePaid() throws Exception {
        ((JsonObject) held("biz")).addProperty("pg_type", "razorpay");
        ReviewOrderActivityV3 a = open();
        ChoosePaymentFragmentV3 p = pay(a, "Pay online");
        // The checkout options carry the amount in the smallest currency unit: 183 × 100 = 18300.
        assertEquals(18300, new JSONObject(razorpay(a).getStringExtra("OPTIONS")).getInt("amount"));
        // Marked paid before the SDK's success callback, so the app's check with the backend finds
        // the order paid.
        backend.markPaid(lastOrder().get("_txn").getAsString());
        ChoosePaymentFragmentV3.getRazorpayCheckout(p).onSuccess("pay_29");
        confirmation(a);
        assertEquals("placed", lastOrder().get("current_state").getAsString());
    }

    @Test
    public void simplPayLaterPlacesTheOrderWhenApprovedAndAuthorized() throws Exception {
        signIn();
        // The user is approved for pay-later, and the tab screen's check stores the approved flag
        // that the test waits for.
        SimplApproval.getInstance().setUserApproved(PHONE, true);
        show(CustomTabBarView.class, new Intent(app(), CustomTabBarView.class)).checkSimplUser();
        waitUntil(() -> prefs().getBoolean("simpl_approved", false));
        Simpl.getInstance().setTransactionsAuthorized(true);
        ReviewOrderActivityV3 a = open();
        pay(a, "Pay Later with Simpl");
        // Marks the order paid at the moment it is saved, before the app asks about it.
        payOnceSaved();
        confirmation(a);
        assertEquals("simpl", lastOrder().get("payment_option").getAsString());
        assertEquals("placed", lastOrder().get("current_state").getAsString());
    }

    @Test
    public void onlinePaymentWithoutThePayersConsentLeavesTheOrderUnpaid() throws Exception {
        ((JsonObject) held("biz")).addProperty("pg_type", "razorpay");
        // Without markPaid, the gateway success is refused with the payment error, and the order
        // stays awaiting payment.
        ReviewOrderActivityV3 a = open();
        ChoosePaymentFragmentV3 p = pay(a, "Pay online");
        razorpay(a);
        ChoosePaymentFragmentV3.getRazorpayCheckout(p).onSuccess("pay_30");
        assertEquals(a.getString(R.string.payment_screen_payment_error_message), message());
        assertEquals("awaiting_payment", lastOrder().get("current_state").getAsString());
        ok();
        // The first summary screen is closed before the second one is opened.
        closeScreens();
        // The approved flag is set, but transactions are not authorised after init, so the
        // pay-later attempt fails with its own message.
        prefs().edit().putBoolean("simpl_approved", true).commit();
        Simpl.init(app(), "simpl-client-id");
        ReviewOrderActivityV3 b = open();
        pay(b, "Pay Later with Simpl");
        assertEquals(b.getString(R.string.payment_screen_simpl_payment_failed_message), message());
        assertEquals("awaiting_payment", lastOrder().get("current_state").getAsString());
        // Drains every started screen and checks that none is the confirmation screen; an intent
        // without a component counts as not being confirmation.
        for (Intent next; (next = shadowOf(b).getNextStartedActivity()) != null; ) assertTrue(next.toString(), !OrderConfirmationActivityV3.class.getName().equals(next.getComponent() == null ? null : next.getComponent().getClassName()));
    }

    @Test
    public void gatewaySuccessWithoutAPaymentIdLiftsTheProgressAndTellsTheFailure() throws Exception {
        ((JsonObject) held("biz")).addProperty("pg_type", "razorpay");
        ReviewOrderActivityV3 a = open();
        ChoosePaymentFragmentV3 p = pay(a, "Pay online");
        razorpay(a);
        // A success with a null payment id must close the progress dialog and show the failure
        // snackbar, leaving the order unpaid.
        ChoosePaymentFragmentV3.getRazorpayCheckout(p).onSuccess(null);
        assertFalse(ChoosePaymentFragmentV3.getProgressDialog(p).isShowing());
        waitUntil(() -> texts(a.getWindow().getDecorView(), R.id.snackbar_text).contains(a.getString(R.string.order_trx_failed)));
        assertEquals("awaiting_payment", lastOrder().get("current_state").getAsString());
    }

    /** The Razorpay SDK's checkout screen the app opened; its analytics do not run on the JVM, so the test hands the app the SDK's answer. */
    static Intent razorpay(ReviewOrderActivityV3 a) {
        // The SDK's screen is matched by class name, the component the app starts.
        return started("com.razorpay.CheckoutActivity");
    }

    /** Waits for the app to start this screen; screens started before it (the splash's home screen) are passed over. */
    static Intent started(String screen) {
        AtomicReference<Intent> found = new AtomicReference<>();
        waitUntil(() -> {
            // Each poll takes intents off the application's queue until the wanted one is found
            // and then stops, so later intents stay queued while passed-over ones are dropped.
            for (Intent i; found.get() == null && (i = shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; ) {
                if (i.getComponent() != null && screen.equals(i.getComponent().getClassName())) found.set(i);
            }
            return found.get() != null;
        });
        return found.get();
    }

    /** The page the web view is sent on to from the gateway page (its redirect), or null while it waits for the payment. */
    static String gatewayReturn(String page) throws Exception {
        java.net.HttpURLConnection c = (java.net.HttpURLConnection) new java.net.URL(page).openConnection();
        // Redirects are not followed, so a 3xx answer's Location can be read: for example, 302 /
        // 100 = 3 returns the target, while 200 gives null.
        c.setInstanceFollowRedirects(false);
        return c.getResponseCode() / 100 == 3 ? c.getHeaderField("Location") : null;
    }

    /** Runs the app one step at a time until the order awaits its payment, then the payer pays before the app asks. */
    static void payOnceSaved() throws Exception {
        // Gives up after ten seconds.
        long end = System.currentTimeMillis() + 10000;
        while (lastOrder() == null || !"awaiting_payment".equals(lastOrder().get("current_state").getAsString())) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            // When the looper is idle, it sleeps briefly so backend threads can progress;
            // otherwise it runs a single task, so the app cannot get past saving the order to
            // checking its payment before the backend marks it paid.
            if (shadowOf(android.os.Looper.getMainLooper()).isIdle()) Thread.sleep(10);
            else shadowOf(android.os.Looper.getMainLooper()).runOneTask();
        }
        backend.markPaid(lastOrder().get("_txn").getAsString());
    }

    static ReviewOrderActivityV3 open() throws Exception {
        // Default cart: two of item 1 from category 1 and one of item 6 from category 2.
        return open(new int[]{1, 1, 2}, new int[]{2, 6, 1});
    }

    /** Signs in, picks the store, fills the cart with {category, item, quantity} lines and opens review as the cart bar does. */
    static ReviewOrderActivityV3 open(int[]... lines) throws Exception {
        // Signs in only when no token is stored, so a session and addresses a test set up earlier
        // are kept.
        if (prefs().getString("jwtToken", null) == null) signIn();
        chooseStore();
        for (int[] line : lines) add(line[0], line[1], line[2]);
        ReviewOrderActivityV3 a = show(ReviewOrderActivityV3.class, new Intent(app(), ReviewOrderActivityV3.class));
        // The shimmer placeholder leaving marks the summary's data as loaded.
        waitUntil(() -> a.findViewById(R.id.shimmer_linear_layout).getVisibility() != View.VISIBLE);
        return a;
    }

    static ValidateCoupon coupons(ReviewOrderActivityV3 a) {
        a.findViewById(R.id.do_u_have_coupon).performClick();
        Intent intent = shadowOf(a).getNextStartedActivityForResult().intent;
        while (!ValidateCoupon.class.getName().equals(intent.getComponent().getClassName())) intent = shadowOf(a).getNextStartedActivityForResult().intent;
        ValidateCoupon v = show(ValidateCoupon.class, intent);
        // Waits for the offers refresh to end so the offers list is filled.
        waitUntil(() -> !v._swipeRefreshLayout.isRefreshing());
        return v;
    }

    static ChooseDeliveryFragmentV3 delivery(ReviewOrderActivityV3 a) {
        a.findViewById(R.id.checkout_lay).performClick();
        // Waits for the delivery fragment and at least one deliverable address, so pay() can go on
        // with the first address.
        waitUntil(() -> fragment(a, ChooseDeliveryFragmentV3.class) != null
                && fragment(a, ChooseDeliveryFragmentV3.class).deliverableAdapter.getItemCount() > 0);
        return fragment(a, ChooseDeliveryFragmentV3.class);
    }

    /** Goes on from review to payment with the first deliverable address, picks the option shown with this label and pays. */
    static ChoosePaymentFragmentV3 pay(ReviewOrderActivityV3 a, String label) {
        delivery(a);
        return payWith(a, label);
    }

    /** Goes on from the delivery screen shown to payment, picks the option shown with this label and pays. */
    static ChoosePaymentFragmentV3 payWith(ReviewOrderActivityV3 a, String label) {
        a.findViewById(R.id.choose_delivery_bottom_button).performClick();
        waitUntil(() -> fragment(a, ChoosePaymentFragmentV3.class) != null);
        ChoosePaymentFragmentV3 p = fragment(a, ChoosePaymentFragmentV3.class);
        waitUntil(() -> !texts(p._paymentOptionsList, R.id.choose_payment_item_name).isEmpty());
        // Taps every row whose name equals the label, then the bottom button to pay.
        for (View row : rows(p._paymentOptionsList)) {
            if (label.equals(((TextView) row.findViewById(R.id.choose_payment_item_name)).getText().toString())) {
                row.findViewById(R.id.choose_payment_item_lay).performClick();
            }
        }
        p.choosePaymentBottomButton.performClick();
        return p;
    }

    static Intent confirmation(ReviewOrderActivityV3 a) {
        return started(OrderConfirmationActivityV3.class.getName());
    }

    static <T extends Fragment> T fragment(ReviewOrderActivityV3 a, Class<T> type) {
        // Returns the first attached fragment of the type, or null when there is none.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        return null;
    }

    static <T> T call(Consumer<Callback<T>> request) {
        AtomicReference<Object> out = new AtomicReference<>();
        // Either outcome fills the reference, so the wait also ends on failure; on success, the
        // reply is returned.
        request.accept(new Callback<T>() {
            public void success(T t, Response response) {
                out.set(t);
            }

            public void failure(RetrofitError error) {
                out.set(error);
            }
        });
        waitUntil(() -> out.get() != null);
        @SuppressWarnings("unchecked") T t = (T) out.get();
        return t;
    }

    /** Keeps the store nearest to Banjara Hills and the business info, as the landing screen does. */
    static void chooseStore() {
        OrderingInterface api = ApiClient.getRestAdapter().create(OrderingInterface.class);
        String biz = FirebaseRemoteConfig.getInstance().getString("biz_id"), auth = AppUtils.getAuthHeader(app(), false);
        // Asks for the store nearest these coordinates with the business id from remote config.
        // Its id goes into the session-less prefs, and the store and then the business info are
        // written to the files named here.
        NearestStoreResponse nearest = call(cb -> api.nearestStore(biz, 17.4140, 78.4390, auth, cb));
        app().getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).edit().putInt("store_id", nearest.store.id).commit();
        AppUtils.serialiseToFile(app(), nearest.store, "store.ser");
        // The categories call needs the id of the store just found, so the two calls must run in
        // this order.
        OrderCategoriesResponse cats = call(cb -> api.categories(biz, nearest.store.id, auth, "no-cache", cb));
        AppUtils.serialiseToFile(app(), cats.biz, "biz_info.ser");
        categories = cats.categories;
    }

    /** Adds qty of an item of a category to the cart, as the item list's add button does. */
    static void add(int categoryId, int itemId, int qty) throws Exception {
        OrderingInterface api = ApiClient.getRestAdapter().create(OrderingInterface.class);
        // The item list is fetched fresh and matched against the kept categories. Only a pair
        // where both ids match gets its category and quantity and is added, so nothing is added
        // when no pair matches.
        CartItemResponse res = call(cb -> api.items(categoryId, FirebaseRemoteConfig.getInstance().getString("biz_id"), "1", 0, 20,
                AppUtils.getAuthHeader(app(), false), cb));
        for (OrderCategory c : categories) {
            for (OrderItem item : res.items) {
                if (c.id == categoryId && item.id == itemId) {
                    item.category = c;
                    item.quantity = qty;
                    Cart.getInstance().addItem(c, item);
                }
            }
        }
    }

    static void saveAddress(String tag, String line, double lat, double lng) {
        // Builds an address with a fixed city and pin and saves it for the signed-in user, waiting
        // for the reply.
        UserAddress address = new UserAddress();
        address.tag = tag;
        address.address1 = line;
        address.city = "Hyderabad";
        address.pin = "500033";
        address.bizId = 1;
        address.lat = lat;
        address.lng = lng;
        ReviewOrderActivityV3Test.<com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse>call(
                cb -> ApiClient.getRestAdapter().create(OrderingInterface.class).saveUserAddress(AppUtils.getAuthHeader(app(), true), address, cb));
    }

    static Object held(String field) throws ReflectiveOperationException {
        // Reads a private field of the test backend by name.
        java.lang.reflect.Field f = backend.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return f.get(backend);
    }

    @SuppressWarnings("unchecked")
    static JsonObject lastOrder() {
        try {
            // Reads under the backend's monitor and returns the last value in the map's iteration
            // order, or null when no order is held.
            synchronized (backend) {
                JsonObject last = null;
                for (JsonObject o : ((Map<Integer, JsonObject>) held("orders")).values()) last = o;
                return last;
            }
        } catch (ReflectiveOperationException e) {
            // Reflection errors are rethrown unchecked, so this can be used inside wait
            // conditions.
            throw new IllegalStateException(e);
        }
    }

    static Object user() throws Exception {
        // The first user the backend holds; these tests sign in a single user.
        return ((Map<?, ?>) held("users")).values().iterator().next();
    }

    static double balance() throws Exception {
        // Reads the user's private balance field by reflection.
        java.lang.reflect.Field f = user().getClass().getDeclaredField("balance");
        f.setAccessible(true);
        return f.getDouble(user());
    }

    static int addressesHeld() throws Exception {
        java.lang.reflect.Field f = user().getClass().getDeclaredField("addrs");
        // The user's private addrs list, read by reflection, gives the count of saved addresses.
        f.setAccessible(true);
        return ((List<?>) f.get(user())).size();
    }

    static String message() {
        // A progress dialog can be the latest dialog while a request runs, so the wait is for a
        // showing dialog of another kind.
        waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && !(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog));
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    static void ok() {
        Dialog d = ShadowDialog.getLatestDialog();
        // Support and framework AlertDialogs are separate types, so each is cast on its own before
        // its positive button is pressed.
        if (d instanceof android.support.v7.app.AlertDialog) {
            ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        } else {
            ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        }
        waitUntil(() -> true);
    }

    static String text(ReviewOrderActivityV3 a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static List<String> list(String... s) {
        return java.util.Arrays.asList(s);
    }

    /**
     * Only laid-out children are returned, which is why the class asks for a tall window, so whole
     * lists get laid out.
     */
    static List<View> rows(RecyclerView list) {
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) rows.add(list.getChildAt(i));
        return rows;
    }

    /** The texts of the views with this id (any TextView for -1) shown under root. */
    static List<String> texts(View root, int id) {
        List<String> out = new ArrayList<>();
        // Views that are invisible or gone are skipped along with all their children.
        if (root.getVisibility() != View.VISIBLE) return out;
        // An id of -1 matches every TextView, and results come in depth-first order.
        if (root instanceof TextView && (id == -1 || root.getId() == id)) out.add(((TextView) root).getText().toString());
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) out.addAll(texts(((ViewGroup) root).getChildAt(i), id));
        }
        return out;
    }
}
