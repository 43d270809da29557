/*
 * Runs the older checkout's payment screen against the test backend, with the remote theme set to
 * "1" for each test and back to "3" after. Each test signs in, fills the cart and opens payment
 * from the summary screen. It then pays by cash, through the gateway web view, from a short wallet
 * or with a coupon, or tries bad input, and checks what the backend recorded through lastOrder()
 * or the order count. Placing an order finishes the screen, so backend state is read only after
 * waiting for that.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import com.google.gson.JsonObject;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import java.util.Collections;

import app.util.Cart;

/** The older checkout's payment screen (remote app_theme other than 3). */
public class OrderPaymentActivityTest extends AppTest {

    @Before
    public void olderTheme() {
        // test classes of other sandboxes start backends of their own and point the hosts there
        backend.pointAppHere();
        // The cached static adapter is cleared after the hosts are pointed here.
        app.util.ApiClient.restAdapter = null;
        OlderCheckout.theme("1");
        Cart.getInstance().clearCart(app());
    }

    @After
    public void shippedTheme() {
        OlderCheckout.theme("3");
    }

    static JsonObject lastOrder() throws Exception {
        // Element 0 of the backend's orders; each test here places at most one order, so it is the
        // one just placed.
        return OlderCheckout.orders().get(0).getAsJsonObject();
    }

    @Test
    public void cashOrderIsPlacedAndConfirmed() throws Exception {
        signIn();
        OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
        assertTrue(p._savedAddress.getText().toString().startsWith("Flat 302, Lake View Apartments"));
        assertEquals("₹ 183.00", p._orderTotal.getText().toString());
        p._payBttn.performClick();
        // The screen finishes once the order is placed, so the backend and the started intents are
        // read only after that.
        waitUntil(() -> p.isFinishing());
        Intent confirmation = OlderCheckout.started(OrderConfirmationActivity.class);
        JsonObject order = lastOrder();
        assertEquals("placed", order.get("current_state").getAsString());
        assertEquals("cash", order.get("payment_option").getAsString());
        assertEquals(2, order.getAsJsonArray("items").size());
        assertEquals("Your order #" + order.get("id").getAsString() + " has been placed.", confirmation.getStringExtra("orderConfirmationMsg"));
        // Placing a cash order empties the cart.
        assertEquals(0, Cart.getInstance().getItemCount());
        // The confirmation screen built from that intent must show the same message.
        OrderConfirmationActivity shown = Robolectric.buildActivity(OrderConfirmationActivity.class, confirmation).setup().get();
        assertEquals("Your order #" + order.get("id").getAsString() + " has been placed.", shown._confirmationMsgTxt.getText().toString());
    }

    @Test
    public void onlinePaymentPlacesOrderOnlyOncePaid() throws Exception {
        signIn();
        OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
        p._paymentOpts.performClick();
        OlderCheckout.pick(p.paymentOptions.indexOf("payment_gateway"));
        p._payBttn.performClick();
        // Both the gateway transaction id and a hidden progress dialog are awaited before the web
        // view intent is read.
        waitUntil(() -> p.order.trxId != null && !p.progressDialog.isShowing());
        Intent web = OlderCheckout.started(PaymentWebviewActivity.class);
        String url = web.getStringExtra("payment_url");
        // Before payment the gateway has no redirect for this URL, and the order waits in
        // awaiting_payment.
        assertEquals(null, OlderCheckout.gatewayRedirect(url));
        assertEquals("awaiting_payment", lastOrder().get("current_state").getAsString());

        PaymentWebviewActivity w = Robolectric.buildActivity(PaymentWebviewActivity.class, web).setup().get();
        backend.markPaid(p.order.trxId);
        WebView view = w.findViewById(R.id.web_payment);
        // Once the transaction is marked paid, the redirect is fed straight to the web view's
        // client as a page load would be, and that completes the order.
        shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, OlderCheckout.gatewayRedirect(url));
        waitUntil(() -> p.isFinishing());
        assertNotNull(OlderCheckout.started(OrderConfirmationActivity.class));
        assertEquals("placed", lastOrder().get("current_state").getAsString());
        assertEquals("payment_gateway", lastOrder().get("payment_option").getAsString());
    }

    @Test
    public void shortWalletPromptsReload() throws Exception {
        signIn();
        OlderCheckout.chooseStore();
        OlderCheckout.add(3, 9, 2);
        OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
        p._paymentOpts.performClick();
        OlderCheckout.pick(p.paymentOptions.indexOf("prepaid"));
        p._payBttn.performClick();
        // ProgressDialog extends AlertDialog, so the wait skips the spinner and stops at the first
        // real alert.
        waitUntil(() -> ShadowAlertDialog.getLatestAlertDialog() != null && !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog));
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(p.getString(R.string.payment_screen_insufficient_balance_title), shadowOf(prompt).getTitle().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent reload = OlderCheckout.started(ReloadActivity.class);
        // The expected amount is 859 − 500 + 1 = 360, within 0.01.
        assertEquals(859f - 500f + 1f, reload.getFloatExtra("amt_to_reload", 0f), 0.01f);
        // The short wallet places no order.
        assertEquals(0, OlderCheckout.orders().size());
    }

    @Test
    public void couponFromOffersScreenIsCharged() throws Exception {
        signIn();
        OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
        p._couponBttn.performClick();
        Intent offers = OlderCheckout.started(ValidateCoupon.class);
        // Delivers the offers screen's result carrying coupon SAVE10, as if it had been picked
        // there.
        shadowOf(p).receiveResult(offers, Activity.RESULT_OK, new Intent().putExtra("order_coupon", "SAVE10"));
        // Both the visible discount row and the hidden progress dialog are awaited before the
        // fields are read.
        waitUntil(() -> p._discountRow.getVisibility() == View.VISIBLE && !p.progressDialog.isShowing());
        assertEquals("SAVE10", p._lblCouponApplied.getText().toString());
        assertEquals("14.10", p._discountFld.getText().toString());
        p._payBttn.performClick();
        waitUntil(() -> p.isFinishing());
        // The discount shown as 14.10 is charged as 14.1.
        assertEquals(14.1, lastOrder().get("discount").getAsDouble(), 0.001);
        assertEquals("SAVE10", lastOrder().get("coupon").getAsString());
    }

    @Test
    public void badPhoneStopsOrderAndPickupNeedsNoAddress() throws Exception {
        signIn();
        OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
        p._phoneTxt.setText("");
        p._payBttn.performClick();
        // An empty phone fails at once, so the alert is read without waiting and no order reaches
        // the backend.
        assertEquals(p.getString(R.string.payment_screen_phone_number_invalid), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals(0, OlderCheckout.orders().size());

        p._phoneTxt.setText("9000000001");
        // Delivery option 1 hides the address row while the form stays visible, and the order is
        // sent with delivery_type Pickup.
        p._deliveryOpts.setSelection(1);
        waitUntil(() -> p._addressRow.getVisibility() == View.GONE && p._sv.getVisibility() == View.VISIBLE);
        p._payBttn.performClick();
        waitUntil(() -> p.isFinishing());
        assertEquals("Pickup", lastOrder().get("delivery_type").getAsString());
    }

    @Test
    public void missingTimeSlotStopsOrder() throws Exception {
        signIn();
        // enable_time_slots is read from remote config defaults; "true" shows the time-slot
        // spinner.
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_time_slots", "true"));
        try {
            OrderPaymentActivity p = OlderCheckout.payment(OlderCheckout.summary());
            assertEquals(View.VISIBLE, p._timeSlotSpinner.getVisibility());
            p._payBttn.performClick();
            // Paying with no slot chosen shows this alert without any wait.
            assertEquals(p.getString(R.string.payment_breakdown_select_valid_time_slot), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        } finally {
            // Restored in finally so a failed assertion can't leave time slots on for later tests.
            FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("enable_time_slots", "false"));
        }
        // Checked after the restore: the missing slot stopped the order.
        assertEquals(0, OlderCheckout.orders().size());
    }
}
