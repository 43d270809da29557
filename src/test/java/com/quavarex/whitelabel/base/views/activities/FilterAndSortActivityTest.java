/*
 * Drives a category's filter and sort screen from the category pager and checks the pager's item
 * list afterwards. openFilters shows the pager's list, taps the filter badge and builds the screen
 * that was started. choose taps an option row by the start of its title. items joins the item
 * names with semicolons so that a whole list compares as one string. Each test records or changes
 * the list, then waits for the pager to show the names it expects.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.CartItemsFragmentTest;
import com.quavarex.whitelabel.base.views.fragments.CatalogueTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** Filter and sort of a category (Dairy & Bakery) from the filter action of the category pager. */
public class FilterAndSortActivityTest extends CatalogueTest {

    static Activity openFilters(Activity pager) throws Exception {
        // The returned list is not used here; only the call is needed before the badge is clicked.
        CartItemsFragmentTest.shownList(pager);
        pager.findViewById(R.id.filter_badge_layout).performClick();
        Activity f = start(pager);
        // The rows it returns are dropped; the call is made before the screen goes back to the
        // caller.
        rows(f, R.id.filter_recycler_view);
        return f;
    }

    /** Clicks the row with this title in the shown page's list of options. */
    static void choose(Activity f, int list, String title) {
        RecyclerView rv = rows(f, list);
        for (int i = 0; i < rv.getChildCount(); i++)
            if (texts(rv.getChildAt(i)).startsWith(title)) {
                rv.getChildAt(i).performClick();
                return;
            }
        // Reaching here means no row began with the title, and the message lists what the rows did
        // show.
        throw new AssertionError("no option " + title + " in " + texts(rv));
    }

    static String items(Activity pager) {
        ListView list = CartItemsFragmentTest.shownList(pager);
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Each row is built fresh from the adapter rather than read from the screen, so rows
            // out of view still count. A row with no item_name view adds nothing.
            TextView name = list.getAdapter().getView(i, null, list).findViewById(R.id.item_name);
            if (name != null) sb.append(name.getText()).append(';');
        }
        return sb.toString();
    }

    @Test
    public void filterNarrowsTheListAndResetBringsAllBack() throws Exception {
        Activity pager = CartItemsFragmentTest.openCategory(1);
        String all = items(pager);
        Activity filters = openFilters(pager);
        String shown = texts(filters.findViewById(R.id.filter_recycler_view));
        assertTrue(shown, shown.contains("Food type") && shown.contains("Brand") && shown.contains("Britannia"));
        choose(filters, R.id.filter_recycler_view, "Amul");
        filters.findViewById(R.id.filter_apply).performClick();
        assertTrue(filters.isFinishing());
        // the old rows stay shown while the filtered ones are fetched
        waitUntil(() -> "Amul Taaza Milk 1 L;Amul Butter 500 g;".equals(items(pager)));

        filters = openFilters(pager);
        filters.findViewById(R.id.filter_reset).performClick();
        waitUntil(() -> all.equals(items(pager)));
        // Split drops the empty piece after the trailing semicolon, so four pieces mean four
        // items.
        assertEquals(4, all.split(";").length);
    }

    @Test
    public void sortOrdersTheListAndAnEmptyChoiceIsRefused() throws Exception {
        Activity pager = CartItemsFragmentTest.openCategory(1);
        Activity filters = openFilters(pager);
        filters.findViewById(R.id.filter_apply).performClick();
        // Applying with nothing chosen only shows this toast and leaves the screen open.
        assertEquals(filters.getString(R.string.filter_sort_screen_no_filters_added), ShadowToast.getTextOfLatestToast());
        assertFalse(filters.isFinishing());
        ((android.support.design.widget.TabLayout) filters.findViewById(R.id.filter_tabs)).getTabAt(1).select();
        settle();
        choose(filters, R.id.sort_recycler_view, "Price: High to Low");
        filters.findViewById(R.id.sort_apply).performClick();
        // Highest price first: butter, eggs, milk, then bread.
        waitUntil(() -> "Amul Butter 500 g;Farm Eggs 12 pack;Amul Taaza Milk 1 L;Britannia Whole Wheat Bread;".equals(items(pager)));
    }
}
