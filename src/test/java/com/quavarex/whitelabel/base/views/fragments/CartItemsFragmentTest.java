package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import org.junit.Test;

import app.util.Cart;

/** The category pager opened from a landing category: rows of the category, added to and taken from the cart. */
public class CartItemsFragmentTest extends CatalogueTest {

    /** The landing after a place is chosen, then the pager opened on the category at idx. */
    public static Activity openCategory(int idx) throws Exception {
        Activity tabs = openTabs();
        pickPlace(tabs, "Banjara");
        rows(tabs, R.id.landing_categories).getChildAt(idx).performClick();
        return start(tabs);
    }

    /** The pager opened on the category at idx, with its tab at tab selected. */
    public static Activity openCategory(int idx, int tab) throws Exception {
        Activity pager = openCategory(idx);
        ((android.support.design.widget.TabLayout) pager.findViewById(R.id.tabs)).getTabAt(tab).select();
        settle();
        return pager;
    }

    /** The row of this item as the list's adapter draws it (the list shows only what fits the screen). */
    public static View row(ListView list, String title) {
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View v = list.getAdapter().getView(i, null, list);
            TextView name = v.findViewById(R.id.item_name);
            if (name != null && name.getText().toString().startsWith(title)) return v;
        }
        throw new AssertionError("no row " + title + " in " + texts(list));
    }

    public static ListView shownList(Activity pager) {
        ViewPager vp = pager.findViewById(R.id.pager);
        waitUntil(() -> {
            pager.getWindow().getDecorView().requestLayout();
            return current(vp) != null && current(vp).getChildCount() > 1;
        });
        return current(vp);
    }

    /** The page list (of those the pager holds) that has this item. */
    public static ListView listWith(Activity pager, String title) {
        ViewPager vp = pager.findViewById(R.id.pager);
        ListView[] found = new ListView[1];
        waitUntil(() -> {
            for (int i = 0; i < vp.getChildCount(); i++) {
                ListView l = vp.getChildAt(i).findViewById(android.R.id.list);
                try {
                    row(l, title);
                    found[0] = l;
                    return true;
                } catch (AssertionError | NullPointerException e) {
                    // not this page
                }
            }
            return false;
        });
        return found[0];
    }

    static ListView current(ViewPager vp) {
        for (int i = 0; i < vp.getChildCount(); i++) {
            View page = vp.getChildAt(i);
            ListView l = page.findViewById(android.R.id.list);
            if (l != null && texts(l).length() > 0 && page.getLeft() == vp.getScrollX()) return l;
        }
        return null;
    }

    @Test
    public void itemsAddedAndRemovedShowInCartBar() throws Exception {
        signIn();
        Activity pager = openCategory(0);
        ListView list = shownList(pager);
        row(list, "Banana Robusta").findViewById(R.id.cart_item_with_no_qty).performClick();
        row(list, "Banana Robusta").findViewById(R.id.bttn_add).performClick();
        row(list, "Tomato Local").findViewById(R.id.cart_item_with_no_qty).performClick();
        settle();
        assertEquals("3", ((TextView) pager.findViewById(R.id.cart_item_count)).getText().toString());
        row(list, "Banana Robusta").findViewById(R.id.bttn_remove).performClick();
        settle();
        assertEquals("2", ((TextView) pager.findViewById(R.id.cart_item_count)).getText().toString());
        assertEquals(2, Cart.getInstance().getItemCount());
    }

    @Test
    public void quantityStopsAtStoreStock() throws Exception {
        Activity pager = openCategory(2);
        ListView list = shownList(pager);
        View oil = row(list, "Sunflower Oil");
        oil.findViewById(R.id.cart_item_with_no_qty).performClick();
        for (int i = 0; i < 3; i++) row(list, "Sunflower Oil").findViewById(R.id.bttn_add).performClick();
        settle();
        assertEquals("3", ((TextView) row(list, "Sunflower Oil").findViewById(R.id.quantity_txt)).getText().toString());
        assertEquals(3, Cart.getInstance().getItemCount());
    }
}
