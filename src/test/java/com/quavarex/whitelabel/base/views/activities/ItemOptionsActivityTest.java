/*
 * Picks options for Veg Biryani from the category list and checks that they reach the cart with
 * the item. The options screen is opened for a result from the list row's add button. Pressing
 * done before a size is picked shows a message naming the minimum of 1. After Large and Raita are
 * picked, the result is handed back, and the single cart item carries exactly those options in
 * order. option() finds an option's row across all groups of the expandable list.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.views.fragments.CatalogueTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import app.util.Cart;

/** Options of an item (Veg Biryani: one size, up to two add-ons) chosen from the category list, kept with the item in the cart. */
public class ItemOptionsActivityTest extends CatalogueTest {

    /**
     * Asks the adapter to build each child row fresh, so rows of collapsed groups are searched
     * too; the first row whose name text equals the title is returned.
     */
    static View option(ExpandableListView list, String title) {
        for (int g = 0; g < list.getExpandableListAdapter().getGroupCount(); g++)
            for (int c = 0; c < list.getExpandableListAdapter().getChildrenCount(g); c++) {
                View v = list.getExpandableListAdapter().getChildView(g, c, false, null, list);
                if (((TextView) v.findViewById(R.id.item_opt_name)).getText().toString().equals(title)) return v;
            }
        // When no row matches, the test fails naming the missing title.
        throw new AssertionError("no option " + title);
    }

    @Test
    public void chosenOptionsGoIntoTheCart() throws Exception {
        Activity pager = com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest.openCategory(3, 4);
        ListView list = com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest.listWith(pager, "Veg Biryani");
        com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest.row(list, "Veg Biryani").findViewById(R.id.cart_item_with_no_qty).performClick();
        // peek keeps the request queued for start() and keeps the intent that the result is later
        // sent back against.
        Intent request = shadowOf(pager).peekNextStartedActivityForResult().intent;
        ItemOptionsActivity options = (ItemOptionsActivity) start(pager);
        ExpandableListView groups = ItemOptionsActivity.getOptionsList(options);

        options.dialog.findViewById(R.id.bttn_done).performClick();
        settle();
        android.app.Dialog missing = ShadowDialog.getLatestDialog();
        // The expected text is the "please select any" string with 1 appended by string
        // concatenation, the minimum still to be picked.
        assertTrue(((TextView) missing.findViewById(android.R.id.message)).getText().toString()
                .startsWith(options.getString(R.string.combo_screen_please_select_any) + 1));
        missing.dismiss();

        option(groups, "Large").findViewById(R.id.item_opt_layout).performClick();
        option(groups, "Raita").findViewById(R.id.item_opt_layout).performClick();
        settle();
        options.dialog.findViewById(R.id.bttn_done).performClick();
        settle();
        assertEquals(Activity.RESULT_OK, shadowOf(options).getResultCode());
        // Robolectric does not pass results between separately built screens, so the list screen
        // is handed the options result here.
        shadowOf(pager).receiveResult(request, Activity.RESULT_OK, shadowOf(options).getResultIntent());
        settle();
        assertEquals(1, Cart.getInstance().getItemCount());
        OrderItem added = (OrderItem) Cart.getInstance().getItems().values().iterator().next().get(0);
        StringBuilder chosen = new StringBuilder();
        // Each group's options are appended in turn, each followed by ';', so Large and then Raita
        // give "Large;Raita;".
        for (OrderItemOptionGroup g : added.optionGroups) for (OrderItemOption o : g.options) chosen.append(o.title).append(';');
        assertEquals("Large;Raita;", chosen.toString());
    }
}
