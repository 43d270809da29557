/*
 * Drives the older checkout's cart summary with the remote theme set to "1" before each test and
 * back to "3" after, starting from an empty cart. One test signs in, changes quantities, checks
 * the total and checks that checkout opens payment. The other checks the login prompt a guest gets
 * and the minimum-amount alert a small cart gets. Rows are always read through row(), which
 * populates the expandable list's shadow before each lookup.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.Cart;

/** The older checkout's cart summary (remote app_theme other than 3). */
public class OrderCheckoutSummaryActivityTest extends AppTest {

    @Before
    public void olderTheme() {
        OlderCheckout.theme("1");
        Cart.getInstance().clearCart(app());
    }

    @After
    public void shippedTheme() {
        // Runs after every test, so later test classes see the shipped theme "3" whatever this one
        // set.
        OlderCheckout.theme("3");
    }

    /** Row n (0 the first group header) of the cart list. */
    static View row(OrderCheckoutSummaryActivity a, int n) {
        // Child views exist only once the shadow populates them, so each lookup populates first.
        shadowOf(a._elv).populateItems();
        return a._elv.getChildAt(n);
    }

    @Test
    public void quantityChangesUpdateTotalAndCheckoutOpensPayment() throws Exception {
        signIn();
        OrderCheckoutSummaryActivity a = OlderCheckout.summary();
        assertEquals(2, a._elv.getExpandableListAdapter().getGroupCount());
        assertEquals("Banana Robusta 1 kg", ((TextView) row(a, 1).findViewById(R.id.item_name)).getText().toString());
        assertEquals("₹ 143.25", a._total.getText().toString());
        row(a, 1).findViewById(R.id.bttn_inc).performClick();
        assertEquals("3", ((TextView) row(a, 1).findViewById(R.id.quantity)).getText().toString());
        // One increment adds 48.00: the first item goes from 2 to 3 and 143.25 becomes 191.25.
        assertEquals("₹ 191.25", a._total.getText().toString());
        row(a, 3).findViewById(R.id.bttn_dec).performClick();
        // The decrement on row 3 takes 47.25 off, so 191.25 becomes 144.00.
        assertEquals("₹ 144.00", a._total.getText().toString());
        a.findViewById(R.id.bttn_checkout).performClick();
        assertNotNull(OlderCheckout.started(OrderPaymentActivity.class));
        assertEquals(1, a._elv.getExpandableListAdapter().getGroupCount());
        assertEquals(3, Cart.getInstance().getItemCount());
    }

    @Test
    public void guestIsAskedToLogInAndSmallCartToAddMore() throws Exception {
        // No sign-in here, so checkout must prompt for login.
        OrderCheckoutSummaryActivity a = OlderCheckout.summary();
        a.findViewById(R.id.bttn_checkout).performClick();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.user_login_prompt_alert_message), shadowOf(prompt).getMessage().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent login = OlderCheckout.started(LoginActivity.class);
        // The login intent marks checkout as the screen that asked for it.
        assertEquals("checkout", login.getStringExtra("frm_screen"));

        signIn();
        row(a, 1).findViewById(R.id.bttn_dec).performClick();
        row(a, 1).findViewById(R.id.bttn_dec).performClick();
        // Two decrements take the first item from 2 to 0, so 2 × 48.00 comes off 143.25 and leaves
        // 47.25.
        assertEquals("₹ 47.25", a._total.getText().toString());
        a.findViewById(R.id.bttn_checkout).performClick();
        assertEquals(a.getString(R.string.payment_screen_min_order_amount_alert), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        // The alert blocks checkout, so no payment screen is started.
        assertNull(OlderCheckout.started(OrderPaymentActivity.class));
    }
}
