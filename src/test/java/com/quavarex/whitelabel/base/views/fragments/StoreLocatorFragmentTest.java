/*
 * Checks the store locator tab against the two stores the backend serves. Each test opens the tab
 * and gets the GoogleMap through getMapAsync, writing it into a one-element array because the
 * lambda can only write through an effectively final reference. It then waits for both markers.
 * The first test picks the second store from the list screen and feeds that screen's result back
 * to the tab, expecting the heading, the camera and the dial intent to follow the chosen store.
 * The second test grants the location permission and produces a device location on the bus, so the
 * nearest store comes first with its distance.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Location;
import android.support.v7.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.StoreLastKnownLocationEvent;
import com.quavarex.whitelabel.base.views.activities.StoreListActivity;
import com.squareup.otto.Produce;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** Store locator: the backend's stores as map markers, a store picked from the list shown on the map and dialled, the nearest first. */
public class StoreLocatorFragmentTest extends TabScreens {

    @Test
    public void storesAreMarkedAndOnePickedFromTheListIsShownAndDialled() {
        StoreLocatorFragment locator = openTab("storeList_tab");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) locator.getChildFragmentManager().findFragmentById(R.id.map_store_location)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 2);
        // With no device location, the markers come in the backend's order, and the heading shows
        // the first store.
        assertEquals("Ratnadeep Banjara Hills", map[0].getMarkers().get(0).getTitle());
        assertEquals("Ratnadeep Kukatpally", map[0].getMarkers().get(1).getTitle());
        assertEquals("Ratnadeep Banjara Hills", locator._storeHead.getText().toString());

        Activity tabs = locator.getActivity();
        shadowOf(tabs).clickMenuItem(R.id.store_list);
        // Finds the intent with which the tab asked for the list screen, then opens that screen
        // with the same intent.
        Intent asked = opened(tabs, StoreListActivity.class);
        StoreListActivity list = open(StoreListActivity.class, asked);
        RecyclerView rows = list.findViewById(R.id.store_recycler_view);
        assertEquals(2, rows.getAdapter().getItemCount());
        rows.getChildAt(1).performClick();
        // The list's result code and intent are handed to the tab as if the list had returned to
        // it.
        shadowOf(tabs).receiveResult(asked, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
        assertEquals("Ratnadeep Kukatpally", locator._storeHead.getText().toString());
        // The camera must now be centred on the chosen store's latitude, to within 1e-6 degrees.
        assertEquals(17.4849, map[0].getCameraPosition().target.latitude, 1e-6);

        locator.getView().findViewById(R.id.store_contact_us).performClick();
        Intent dial = shadowOf(tabs).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // Dialling uses the chosen store's number as a tel: URI.
        assertEquals("tel:+914023350002", dial.getDataString());
    }

    @Test
    public void withADeviceLocationTheNearestStoreIsShownFirstWithItsDistanceInKm() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // no Play services here: the device's last known location comes on the app's bus as the location provider posts it
        app.util.EventBusHolder.bus.register(new Object() {
            // Otto calls a @Produce method for each subscriber of this event type as it registers.
            // The fragment therefore gets the location even though it subscribes after this point.
            @Produce
            public StoreLastKnownLocationEvent lastKnown() {
                StoreLastKnownLocationEvent event = new StoreLastKnownLocationEvent();
                event.setLocation(new Location("fused"));
                event.location.setLatitude(17.4937);
                event.location.setLongitude(78.3996);
                return event;
            }
        });
        StoreLocatorFragment locator = openTab("storeList_tab");
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) locator.getChildFragmentManager().findFragmentById(R.id.map_store_location)).getMapAsync(m -> map[0] = m);
        waitUntil(() -> map[0] != null && map[0].getMarkers().size() == 2);
        // Compared with the first test, the device location puts the other store first, so the
        // marker order is reversed.
        assertEquals("Ratnadeep Kukatpally", map[0].getMarkers().get(0).getTitle());
        assertEquals("Ratnadeep Banjara Hills", map[0].getMarkers().get(1).getTitle());
        assertEquals("Ratnadeep Kukatpally", locator._storeHead.getText().toString());
        float[] metres = new float[1];
        // The expected distance uses the same library routine, from the device point to the store
        // whose latitude 17.4849 the first test saw on the camera.
        Location.distanceBetween(17.4937, 78.3996, 17.4849, 78.4138, metres);
        String shown = text(locator.getView(), R.id.store_distance);
        // The view shows kilometres with a " kms" suffix. After stripping it, the value must match
        // metres / 1000 to within 0.2 km.
        assertEquals(metres[0] / 1000, Double.parseDouble(shown.replace(" kms", "")), 0.2);
    }
}
