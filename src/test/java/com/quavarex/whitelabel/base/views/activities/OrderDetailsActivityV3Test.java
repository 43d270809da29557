/*
 * Opens the order details screen for orders placed through the history test's helpers and checks
 * its rows, help dialog, reorder and error paths. Each test starts with an empty cart. open()
 * builds the activity with an order id, waits for its adapter and lays out the list so view
 * holders can be read by position. The tests read the header, item and bill rows and walk the help
 * dialog's call, chat and mail buttons, reorder from the bill row, and cover a guest and an
 * unknown order id sent through the pending-intent extra.
 */
package com.quavarex.whitelabel.base.views.activities;

import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.cartTitles;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.chooseStore;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.opened;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.placeOrder;
import static com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragmentTest.signedIn;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.freshchat.consumer.sdk.Freshchat;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.AppTest;
import java.util.Arrays;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import app.util.Cart;

/** One past order: its items and bill, the help actions (call, chat, mail) and reorder from its bill. */
public class OrderDetailsActivityV3Test extends AppTest {

    @Before
    public void emptyCart() {
        Cart.getInstance().clearCart(app());
    }

    static OrderDetailsActivityV3 open(int orderId) {
        OrderDetailsActivityV3 a = Robolectric.buildActivity(OrderDetailsActivityV3.class,
                new Intent(app(), OrderDetailsActivityV3.class).putExtra("order_id", orderId)).setup().get();
        // The adapter is set only once the order has loaded, so rows can't be read before this.
        waitUntil(() -> a.adapter != null);
        RecyclerView list = a._orderDetailsList;
        // RecyclerView makes view holders only during layout. A fixed 1080 by 6000 pixel pass
        // gives room for every row of these orders, so findViewHolderForAdapterPosition returns a
        // holder for each position the tests read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        return a;
    }

    static String text(OrderDetailsActivityV3 a, int position, int id) {
        // Fails with a NullPointerException if the position was not laid out or the row has no
        // view with that id.
        return ((TextView) a._orderDetailsList.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    static AlertDialog dialog() {
        // The help and reorder dialogs are read as the latest dialog shown; the cast fails if that
        // dialog is not an AlertDialog.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void detailsShowItemsBillAndHelp() {
        signedIn();
        int id = placeOrder(1, 1, 2, 8, 1);
        OrderDetailsActivityV3 a = open(id);

        // Four rows: position 0 is the order header, 1 and 2 are the two items, and 3 is the bill.
        assertEquals(4, a.adapter.getItemCount());
        assertEquals(String.valueOf(id), text(a, 0, R.id.order_id));
        assertEquals("placed", text(a, 0, R.id.order_status));
        assertEquals("Cash on delivery", text(a, 0, R.id.payment_mode_value));
        assertEquals("N/A (pickup order)", text(a, 0, R.id.delivery_address_value));
        assertEquals("Banana Robusta 1 kg", text(a, 1, R.id.order_item_name));
        // Quantity is shown as the cross symbol followed by the count.
        assertEquals(a.getString(R.string.cross_symbol) + "2", text(a, 1, R.id.order_item_qty));
        assertEquals("Amul Butter 500 g", text(a, 2, R.id.order_item_name));
        assertEquals("₹ 371.0", text(a, 3, R.id.total_amount));
        assertEquals("₹ 33.0", text(a, 3, R.id.tax_amount));

        opened(Void.class);
        a.findViewById(R.id.order_details_help).performClick();
        dialog().findViewById(R.id.bttn_call).performClick();
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The number's plus sign appears URL-encoded as %2B in the dial URI.
        assertEquals("tel:%2B914000000000", dial.getData().toString());
        // Chat is checked by the count of conversations shown, read before the click and expected
        // to rise by one.
        int shown = Freshchat.getInstance(a).conversationsShown;
        dialog().findViewById(R.id.bttn_chat).performClick();
        assertEquals(shown + 1, Freshchat.getInstance(a).conversationsShown);
        // The mail row starts a chooser, and the mail intent itself sits inside it as
        // EXTRA_INTENT.
        dialog().findViewById(R.id.ok_linear_layout).performClick();
        Intent mail = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, mail.getAction());
        assertEquals("support@ratnadeep.example", ((Intent) mail.getParcelableExtra(Intent.EXTRA_INTENT)).getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    }

    @Test
    public void reorderFromTheBillFillsTheCartAndOpensReview() {
        signedIn();
        int id = placeOrder(1, 3, 1, 9, 2);
        chooseStore(17.4140, 78.4390);
        OrderDetailsActivityV3 a = open(id);
        // The reorder button sits on the bill row at position 3.
        a._orderDetailsList.findViewHolderForAdapterPosition(3).itemView.findViewById(R.id.reorder).performClick();
        assertEquals(a.getString(R.string.alert_msg_re_order), shadowOf(dialog()).getMessage().toString());
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // One apple and two packs of rice make three units in all, so the wait ends once both
        // lines are in the cart.
        waitUntil(() -> Cart.getInstance().getItemCount() == 3);

        assertEquals(Arrays.asList("Apple Shimla 1 kg x1", "Sona Masoori Rice 5 kg x2"), cartTitles());
        Intent review = opened(ReviewOrderActivityV3.class);
        // The review screen is told that a reorder opened it.
        assertEquals("re_order", review.getStringExtra("frm_screen"));
    }

    @Test
    public void guestIsAskedToSignUpAndUnknownOrderShowsError() {
        // With no sign-in, a dialog is shown; its positive button opens login with the sign-up
        // form requested.
        OrderDetailsActivityV3 guest = Robolectric.buildActivity(OrderDetailsActivityV3.class,
                new Intent(app(), OrderDetailsActivityV3.class).putExtra("pending_intent_order_id", 1001)).setup().get();
        dialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> true);
        Intent login = opened(LoginActivityV3.class);
        assertEquals(true, login.getBooleanExtra("show_signup", false));

        signedIn();
        OrderDetailsActivityV3 a = Robolectric.buildActivity(OrderDetailsActivityV3.class,
                new Intent(app(), OrderDetailsActivityV3.class).putExtra("pending_intent_order_id", 999)).setup().get();
        // Order 999 fails to load: the wait ends once the error text is visible, and the list must
        // then be gone.
        waitUntil(() -> a._errText.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, a._orderDetailsList.getVisibility());
    }
}
