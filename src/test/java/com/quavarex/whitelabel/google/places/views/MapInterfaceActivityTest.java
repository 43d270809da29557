package com.quavarex.whitelabel.google.places.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.views.activities.AddressJobs;
import com.squareup.otto.Subscribe;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import app.util.AppUtils;
import app.util.EventBusHolder;

/** Picking the delivery location on the map, as the item screen opens it when no store is chosen yet. */
@Config(instrumentedPackages = "com.google.android.gms.common", shadows = PlayServicesPresent.class)
public class MapInterfaceActivityTest extends AddressJobs {
    StoreLocationSetEvent set;

    @Subscribe
    public void onStoreLocationSet(StoreLocationSetEvent event) {
        set = event;
    }

    MapInterfaceActivity openMap() {
        FeatureInfo openGlEs2 = new FeatureInfo();
        // The maps view needs OpenGL ES 2.0. reqGlEsVersion carries the major version in its upper
        // 16 bits, so 0x20000 means 2.0.
        openGlEs2.reqGlEsVersion = 0x20000;
        shadowOf(app().getPackageManager()).addSystemAvailableFeature(openGlEs2);
        MapInterfaceActivity map = start(MapInterfaceActivity.class, new Intent(app(), MapInterfaceActivity.class));
        // The map is ready when both store markers are on it.
        waitUntil(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 2);
        return map;
    }

    @Test
    public void mapCentreChoosesNearestStoreAndTellsTheWaitingScreens() throws Exception {
        MapInterfaceActivity map = openMap();
        map.findViewById(R.id.order_bttn).performClick();
        // With no store near the map's centre, ordering shows an error dialog instead of a
        // confirmation.
        assertEquals(map.getString(R.string.no_store_selected_error_alert_title), dialogTitle());

        // The nearest store is taken from the map's centre, so moving the camera next to the
        // second store selects it.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(17.4930, 78.3990), 15));
        assertEquals("Ratnadeep Kukatpally", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
        map.findViewById(R.id.order_bttn).performClick();
        // The test is registered before the confirmation, which posts the event and finishes the
        // screen.
        EventBusHolder.bus.register(this);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(map::isFinishing);
        } finally {
            EventBusHolder.bus.unregister(this);
        }

        assertEquals("Ratnadeep Kukatpally", set.currStore.name);
        // The user location sent is the map's centre, not the device location.
        assertEquals(17.4930, set.userLocationLat, 1e-6);
        SharedPreferences session = app().getSharedPreferences("shared_pref.no_session", 0);
        // The chosen store id is stored in the session-free preferences as well.
        assertEquals(2, session.getInt("store_id", 0));
        // the app writes the file on a thread of its own
        waitUntil(() -> AppUtils.readObjectFromFile(app(), "store.ser", Store.class) != null
                && AppUtils.readObjectFromFile(app(), "store.ser", Store.class).id == 2);
    }

    @Test
    public void placeFoundByTheMapsSearchIsShownOnTheMap() throws Exception {
        MapInterfaceActivity map = openMap();
        map.findViewById(R.id.locbar_row).performClick();
        // The location bar opens the search for a result.
        ShadowActivity.IntentForResult search = shadowOf(map).getNextStartedActivityForResult();
        GooglePlacesSearchActivity places = start(GooglePlacesSearchActivity.class, search.intent);
        ((TextView) places.findViewById(com.razorpay.R.id.search_bar)).setText("Jubilee");
        ListView results = places.findViewById(R.id.result_list);
        waitUntil(() -> results.getAdapter() != null && results.getAdapter().getCount() == 1);
        results.performItemClick(results.getAdapter().getView(0, null, results), 0, 0);
        waitUntil(places::isFinishing);
        // The search's result is handed back to the map by hand.
        shadowOf(map).receiveResult(search.intent, shadowOf(places).getResultCode(), shadowOf(places).getResultIntent());
        waitUntil(() -> ShadowToast.getLatestToast() != null);
        // The toast holds the found place's name after a blank line.
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("\n\nJubilee Hills"));
        assertEquals(17.4308, map.userLat, 1e-6);
    }
}
