/*
 * Tests product search from the tab screen. openSearch opens the tabs with a picked place, taps
 * the search menu item and starts the screen that asks for; search types a word into its
 * SearchView and returns the results list. One test opens the first result and checks the
 * item-details intent; the other types a word with no match and waits for the empty-results
 * layout.
 */
package com.quavarex.whitelabel.base.views.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.views.fragments.CatalogueTest;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;

/** Search from the landing's search action: results for a typed word, an item opened; a word with no match. */
public class CartItemsSearchActivityTest extends CatalogueTest {

    static Activity openSearch() throws Exception {
        Activity tabs = openTabs();
        pickPlace(tabs, "Banjara");
        shadowOf(tabs).clickMenuItem(R.id.order_items_search);
        return start(tabs);
    }

    static ListView search(Activity search, String word) {
        ((SearchView) search.findViewById(R.id.order_items_search_view)).setQuery(word, false);
        // The query is set without submitting, so results come from the text change alone and are
        // read only after settling.
        settle();
        return search.findViewById(android.R.id.list);
    }

    @Test
    public void resultsOpenTheItem() throws Exception {
        Activity search = openSearch();
        ListView list = search(search, "biryani");
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getCount() > 0);
        // The row is built straight from the adapter, without laying out the list, so its views
        // can be read and clicked.
        View first = list.getAdapter().getView(0, null, list);
        assertEquals("Veg Biryani", ((TextView) first.findViewById(R.id.item_name)).getText().toString());
        first.findViewById(R.id.item_card).performClick();
        Intent next = shadowOf(search).getNextStartedActivity();
        assertEquals(ItemDetailsActivity.class.getName(), next.getComponent().getClassName());
        // The started intent carries the tapped item under "order_item"; Veg Biryani's id here is
        // 20.
        assertEquals(20, ((OrderItem) next.getSerializableExtra("order_item")).id);
    }

    @Test
    public void wordWithNoMatchSaysSo() throws Exception {
        Activity search = openSearch();
        kukatpallyPickedOnMap(); // before anything is typed
        search(search, "zzzq");
        waitUntil(() -> search.findViewById(R.id.no_search_results_lay).getVisibility() == View.VISIBLE);
        assertTrue(((TextView) search.findViewById(R.id.no_result_txt)).getText().toString().contains("zzzq"));
    }
}
