package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import org.junit.Test;

/** Landing V3 (app_theme 3): a chosen place gives the nearest store, its categories and featured items. */
public class NewtonLandingFragmentV3Test extends CatalogueTest {

    @Test
    public void placeShowsNearestStoreCategoriesAndFeaturedItems() throws Exception {
        signIn();
        Activity tabs = openTabs();
        pickPlace(tabs, "Banjara");
        String categories = texts(rows(tabs, R.id.landing_categories));
        assertTrue(categories, categories.contains("Fruits & Vegetables") && categories.contains("Dairy & Bakery"));
        assertTrue(texts(rows(tabs, R.id.landing_featured_items)).contains("Banana Robusta 1 kg"));
        assertEquals(1, app().getSharedPreferences("shared_pref.no_session", 0).getInt("store_id", -1));
    }

    @Test
    public void placeWithNoStoreNearbySaysSo() throws Exception {
        Activity tabs = openTabs();
        pickPlace(tabs, "Gachibowli");
        assertEquals(app().getString(R.string.newton_screen_msg_no_stores_nearby),
                ((TextView) tabs.findViewById(R.id.landing_location_error)).getText().toString());
        assertEquals(-1, app().getSharedPreferences("shared_pref.no_session", 0).getInt("store_id", -1));
    }
}
