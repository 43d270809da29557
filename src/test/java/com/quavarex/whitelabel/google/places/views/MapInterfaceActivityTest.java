package com.quavarex.whitelabel.google.places.views;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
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
import org.robolectric.shadows.ShadowAlertDialog;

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

    @Test
    public void mapCentreChoosesNearestStoreAndTellsTheWaitingScreens() throws Exception {
        FeatureInfo openGlEs2 = new FeatureInfo();
        openGlEs2.reqGlEsVersion = 0x20000;
        shadowOf(app().getPackageManager()).addSystemAvailableFeature(openGlEs2);
        MapInterfaceActivity map = start(MapInterfaceActivity.class, new Intent(app(), MapInterfaceActivity.class));
        waitUntil(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 2);
        map.findViewById(R.id.order_bttn).performClick();
        assertEquals(map.getString(R.string.no_store_selected_error_alert_title), dialogTitle());

        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(17.4930, 78.3990), 15));
        assertEquals("Ratnadeep Kukatpally", ((TextView) map.findViewById(R.id.store_name)).getText().toString());
        map.findViewById(R.id.order_bttn).performClick();
        EventBusHolder.bus.register(this);
        try {
            ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitUntil(map::isFinishing);
        } finally {
            EventBusHolder.bus.unregister(this);
        }

        assertEquals("Ratnadeep Kukatpally", set.currStore.name);
        assertEquals(17.4930, set.userLocationLat, 1e-6);
        SharedPreferences session = app().getSharedPreferences("shared_pref.no_session", 0);
        assertEquals(2, session.getInt("store_id", 0));
        // the app writes the file on a thread of its own
        waitUntil(() -> AppUtils.readObjectFromFile(app(), "store.ser", Store.class) != null
                && AppUtils.readObjectFromFile(app(), "store.ser", Store.class).id == 2);
    }
}
