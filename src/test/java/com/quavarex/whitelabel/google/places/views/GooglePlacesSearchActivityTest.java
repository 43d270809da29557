/*
 * Opens the place search screen with the current-location option and checks both ways it returns a
 * choice. The first test narrows the place results by typing, picks the single match, and expects
 * the screen to finish with RESULT_OK, the place in the result, and one saved search in a file.
 * The second stores a business info with pickup enabled, switches to the store page and filters
 * the stores. It registers this test on the bus around the click, so onStore can catch the
 * FetchNearestStoreEvent the choice posts.
 */
package com.quavarex.whitelabel.google.places.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;
import android.widget.TextView;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.views.activities.AddressJobs;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;

import org.junit.Test;

import app.util.AppUtils;
import app.util.EventBusHolder;

/** Choosing the delivery location or the store, as the landing screen opens the search. */
public class GooglePlacesSearchActivityTest extends AddressJobs {
    /**
     * Filled only while this test object is registered on the bus, which happens around the store
     * click.
     */
    FetchNearestStoreEvent storeSet;

    @Subscribe
    public void onStore(FetchNearestStoreEvent event) {
        storeSet = event;
    }

    GooglePlacesSearchActivity open() {
        return start(GooglePlacesSearchActivity.class, new Intent(app(), GooglePlacesSearchActivity.class).putExtra("show_curr_loc", true));
    }

    @Test
    public void searchedPlaceBecomesTheDeliveryLocation() throws Exception {
        signInWithAddresses();
        GooglePlacesSearchActivity screen = open();
        ListView results = screen.findViewById(R.id.result_list);
        ((TextView) screen.findViewById(com.razorpay.R.id.search_bar)).setText("Hyderabad");
        // The first query gives four results and the narrower one gives one. Waiting on the counts
        // lets the results arrive asynchronously.
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 4);
        ((TextView) screen.findViewById(com.razorpay.R.id.search_bar)).setText("Jubilee");
        waitUntil(() -> results.getAdapter().getCount() == 1);
        // performItemClick needs a view, so one is built from the adapter for position 0.
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        waitUntil(screen::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        GooglePlace place = (GooglePlace) shadowOf(screen).getResultIntent().getSerializableExtra("place_data");
        assertEquals(17.4308, place.lat, 1e-6);
        // The returned place carries the picked result's coordinates and postal code.
        assertEquals("500033", place.zip);
        // the app writes the file on a thread of its own
        waitUntil(() -> AppUtils.readObjectFromFile(app(), "prev_place_searches.ser", ArrayList.class) != null);
        // Exactly one search is saved, the place that was picked.
        assertEquals(1, AppUtils.readObjectFromFile(app(), "prev_place_searches.ser", ArrayList.class).size());
    }

    @Test
    public void storeChosenOnStoreTabIsSet() throws Exception {
        signInWithAddresses();
        BizInfo biz = new BizInfo();
        biz.pickupEnabled = true;
        AppUtils.serialiseToFile(app(), biz, "biz_info.ser");
        GooglePlacesSearchActivity screen = open();
        ((ViewPager) screen.findViewById(R.id.place_pager)).setCurrentItem(1);
        RecyclerView stores = screen.findViewById(R.id.store_recycler_view);
        waitUntil(() -> stores.getAdapter().getItemCount() == 2);
        ((TextView) screen.findViewById(R.id.srch_bar)).setText("kukat");
        // Filtering on "kukat" leaves one of the two stores, and this is checked right away
        // without waiting.
        assertEquals(1, stores.getAdapter().getItemCount());
        EventBusHolder.bus.register(this);
        try {
            row(stores, 0).performClick();
        } finally {
            // Unregistering in finally keeps this object off the shared bus even if the click
            // throws.
            EventBusHolder.bus.unregister(this);
        }
        assertTrue(screen.isFinishing());
        // The choice must reach both the application's static store and the posted event.
        assertEquals("Ratnadeep Kukatpally", BaseApplication.store.name);
        assertEquals("Ratnadeep Kukatpally", storeSet.nearestStore.name);
    }
}
