/*
 * Builds the combo and steps through its two groups, checking the limit toasts, the Done label on
 * the last group, and the combo that lands in the cart. add() finds a row by name in the group
 * list's adapter and taps its add button. title() settles the app before reading the current
 * group's title. The second test posts the unauthorised event on the app's bus while the combo
 * screen is open, and expects the session dialog on that screen.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContextWrapper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest;
import com.quavarex.whitelabel.base.views.fragments.CatalogueTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.Cart;
import app.util.EventBusHolder;

/** The combo "Biryani Meal for Two" (two mains, then two biscuit packs) built from the Ready Meals list. */
public class OrderComboActivityTest extends CatalogueTest {

    /** Taps add on the row of this item as the group list's adapter draws it. */
    @SuppressWarnings("unchecked")
    static void add(Activity combo, String name) {
        // Rows are created and bound straight from the adapter rather than read from laid-out
        // children, so rows the list has not drawn can still be tapped.
        RecyclerView rv = combo.findViewById(R.id.combo_group_items_list);
        RecyclerView.Adapter<RecyclerView.ViewHolder> a = rv.getAdapter();
        for (int i = 0; i < a.getItemCount(); i++) {
            RecyclerView.ViewHolder h = a.createViewHolder(rv, a.getItemViewType(i));
            a.bindViewHolder(h, i);
            if (((TextView) h.itemView.findViewById(R.id.combo_item_name)).getText().toString().equals(name)) {
                h.itemView.findViewById(R.id.combo_add).performClick();
                return;
            }
        }
        // Reporting the row count and list height tells an adapter without the item apart from a
        // list that was given no room.
        throw new AssertionError("no " + name + " among " + a.getItemCount() + " rows, list height " + rv.getHeight());
    }

    static Activity openCombo() throws Exception {
        Activity pager = CartItemsFragmentTest.openCategory(3, 4);
        ListView list = CartItemsFragmentTest.listWith(pager, "Biryani Meal for Two");
        CartItemsFragmentTest.row(list, "Biryani Meal for Two").findViewById(R.id.item_card).performClick();
        return start(pager);
    }

    static String title(Activity combo) {
        // Settles first, because the group title changes after next is pressed.
        settle();
        return ((TextView) combo.findViewById(R.id.combo_title)).getText().toString();
    }

    @Test
    public void groupsSteppedThroughWithinLimitsAndComboAddedToCart() throws Exception {
        Activity combo = openCombo();
        assertEquals("Mains", title(combo));

        add(combo, "Veg Biryani");
        combo.findViewById(R.id.combo_next).performClick();
        // With one of two mains picked, next is refused with the toast "please select any" + 2 +
        // "items to continue", and the title stays on Mains.
        assertEquals(combo.getString(R.string.combo_screen_please_select_any) + 2 + combo.getString(R.string.combo_screen_items_to_continue),
                ShadowToast.getTextOfLatestToast());
        assertEquals("Mains", title(combo));
        add(combo, "Chicken Biryani");
        add(combo, "Veg Biryani");
        // A third main goes over the limit of 2, shown in a toast, so Veg and Chicken stay at one
        // each.
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith(combo.getString(R.string.combo_screen_you_can_select_at_max) + 2));
        combo.findViewById(R.id.combo_next).performClick();
        assertEquals("Biscuits", title(combo));

        add(combo, "Britannia Good Day Biscuits");
        // The same pack added twice counts as quantity 2, filling the group, and the button now
        // reads Done.
        add(combo, "Britannia Good Day Biscuits");
        assertEquals(combo.getString(R.string.combo_screen_done), ((TextView) combo.findViewById(R.id.combo_next)).getText().toString());
        combo.findViewById(R.id.combo_next).performClick();
        assertTrue(combo.isFinishing());

        assertEquals(1, Cart.getInstance().getItemCount());
        OrderCombo added = (OrderCombo) Cart.getInstance().getAllItems().get(0);
        StringBuilder chosen = new StringBuilder();
        for (OrderComboGroup g : added.comboGroups) for (OrderComboItem i : g.orderComboItemsList) chosen.append(i.name).append('x').append(i.quantity).append(';');
        // Traced: Veg Biryani x1 and Chicken Biryani x1 from Mains, then the biscuits x2, joined
        // in group order.
        assertEquals("Veg Biryanix1;Chicken Biryanix1;Britannia Good Day Biscuitsx2;", chosen.toString());
    }

    @Test
    public void sessionExpiredWhileOnTheComboShowsTheDialogThere() throws Exception {
        Activity combo = openCombo();
        assertEquals("Mains", title(combo));

        // Posts the event on the app's shared bus while the combo screen is in front; true is the
        // event's only argument.
        EventBusHolder.bus.post(new UserUnauthorizedEvent(true));
        settle();
        Dialog expired = null;
        // A dialog's context wraps its screen, so the base context is compared with the combo
        // screen; of several matches, the last one shown is kept.
        for (Dialog d : ShadowDialog.getShownDialogs()) if (((ContextWrapper) d.getContext()).getBaseContext() == combo) expired = d;
        assertNotNull("no dialog on the combo screen", expired);
        assertTrue(expired.isShowing());
        assertNotNull(expired.findViewById(R.id.ok_linear_layout));
    }
}
