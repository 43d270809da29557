/*
 * Picks a delivery location on a map and the store that will serve it. onCreate restores the saved
 * store and location, asks StoreApiService for all stores, answered through
 * AllStoresRetrievedEvent on the bus, and requests the map. Once the map is ready the camera goes
 * to the saved or device location, and every camera change makes the centre the user location and
 * reselects the nearest store. Dialog buttons are handled by listener classes that call back
 * through the static call* helpers, along the path onClick, showOrderConfirmation, checkCart and
 * saveSelection. A latitude and longitude of 0 and 0 mean no known location.
 */
package com.quavarex.whitelabel.google.places.views;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.AllStoresRetrievedEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.services.network.StoreApiService;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.squareup.otto.Subscribe;

import app.analytics.AnalyticsHub;
import app.places.listeners.CartClearListener;
import app.places.listeners.LocationPermissionListener;
import app.places.listeners.MapActivityClickListener;
import app.places.listeners.MapAnimationEndListener;
import app.places.listeners.MapDialogActionListener;
import app.places.listeners.MapDialogConfirmListener;
import app.places.listeners.MapExitDialogListener;
import app.places.listeners.MapSearchClickListener;
import app.places.listeners.NoOpDialogListener;
import app.places.listeners.PlaceToastRunnable;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Delivery location picker. The map centre is the delivery location and the nearest store serves
 * it; "Order here" confirms that store, clears a cart of another store, saves the choice and posts
 * StoreLocationSetEvent.
 */
public class MapInterfaceActivity extends AbstractMapActivity implements OnMapReadyCallback,
        GoogleMap.OnCameraChangeListener, GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, View.OnClickListener {

    public static final String TAG = AppUtils.createLogTag(MapInterfaceActivity.class);
    /**
     * Every camera move in moveCamera uses this zoom.
     */
    private static final float ZOOM = 15f;

    public Cart cart;
    public GoogleMap googleMap;
    public GoogleApiClient googleApiClient;
    public View currLocBttn;
    public TextView locSearch, storeName;
    /**
     * Holds only the visible stores that have coordinates from the last AllStoresRetrievedEvent;
     * it is replaced on each event.
     */
    public final List<Store> stores = new ArrayList<>();
    /**
     * prevStore is the store saved in store.ser when the screen opened, possibly null, and is used
     * to spot a cart from another store. selectedStore is the nearest store to the map centre,
     * null until stores and a location are known.
     */
    public Store prevStore, selectedStore;
    public double userLat, userLng;
    /**
     * The address text of the current point; null when the point came from the device or a pan and
     * has no address.
     */
    public String userAddress;

    /**
     * These static helpers let listener classes outside the activity read its state and run its
     * steps.
     */
    public static Cart getCart(MapInterfaceActivity a) {
        return a.cart;
    }

    public static View getCurrentLocationButton(MapInterfaceActivity a) {
        return a.currLocBttn;
    }

    public static double getUserLat(MapInterfaceActivity a) {
        return a.userLat;
    }

    public static double getUserLng(MapInterfaceActivity a) {
        return a.userLng;
    }

    public static void callMoveCamera(MapInterfaceActivity a, double lat, double lng, boolean animate) {
        a.moveCamera(lat, lng, animate);
    }

    public static void callCheckCart(MapInterfaceActivity a) {
        a.checkCart();
    }

    public static void callSaveSelection(MapInterfaceActivity a) {
        a.saveSelection();
    }

    public static void callShowOrderConfirmation(MapInterfaceActivity a) {
        a.showOrderConfirmation();
    }

    public static void callCheckPlayServices(MapInterfaceActivity a) {
        a.checkPlayServices();
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale is applied first, and the Calligraphy wrapper goes around the localised
        // context.
        newBase = BaseApplication.localeManager.setLocale(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_interface);
        // Registered before the store request below, so its answer can reach onAllStoresRetrieved.
        EventBusHolder.bus.register(this);
        cart = Cart.getInstance();
        currLocBttn = findViewById(R.id.currLocBttn);
        locSearch = findViewById(R.id.loc_search);
        storeName = findViewById(R.id.store_name);
        currLocBttn.setOnClickListener(new MapActivityClickListener(this));
        findViewById(R.id.locbar_row).setOnClickListener(new MapSearchClickListener(this));
        findViewById(R.id.order_bttn).setOnClickListener(this);

        // Starts from the saved store and delivery location, if any.
        prevStore = AppUtils.readObjectFromFile(getApplicationContext(), "store.ser", Store.class);
        SharedPreferences prefs = getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // A missing saved location reads as 0, which the rest of the screen treats as no location.
        userLat = AppUtils.getDouble(prefs, "location_lat", 0);
        userLng = AppUtils.getDouble(prefs, "location_lng", 0);
        userAddress = prefs.getString("location_name", null);
        // No store is selected yet, so this shows only the saved address and a blank store name.
        showSelection();

        StoreApiService.fetchAllStoreLocations();
        checkPlayServices();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
        if (googleApiClient != null) {
            googleApiClient.disconnect();
        }
    }

    /**
     * Gets the map on the first call and the device location afterwards; an unsupported device
     * gets the base class's error dialog.
     */
    public final void checkPlayServices() {
        // On an unsupported device the base class's check stops everything here, including the
        // store-dependent map steps.
        if (!isMapSupported()) {
            return;
        }
        // The first call fetches the map asynchronously, landing in onMapReady; later calls, with
        // the map present, go straight to the device location.
        if (googleMap == null) {
            ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(this);
        } else {
            locateUser();
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        googleMap = map;
        // From here on every camera move, including the one below, runs onCameraChange and so
        // selects a store.
        googleMap.setOnCameraChangeListener(this);
        drawMarkers();
        // A saved location takes precedence over the device location and is jumped to without
        // animation.
        if (userLat != 0 || userLng != 0) {
            moveCamera(userLat, userLng, false);
        } else {
            locateUser();
        }
    }

    public final void locateUser() {
        // Without the permission, the user either gets an explanation dialog handled by
        // LocationPermissionListener or a direct request with code 101. Locating resumes only
        // through onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_FINE_LOCATION)) {
                AppUtils.showAlertDialog(this, getString(R.string.permission_required_alert_title),
                        getString(R.string.permission_required_location_message),
                        getString(R.string.accept_alert_action_title), new LocationPermissionListener(this), null, null);
            } else {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
            return;
        }
        // The client is built once and reused; when it is already connected, onConnected is called
        // directly instead of connecting again.
        if (googleApiClient == null) {
            googleApiClient = new GoogleApiClient.Builder(this).addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this).addApi(LocationServices.API).build();
        }
        if (googleApiClient.isConnected()) {
            onConnected(null);
        } else {
            googleApiClient.connect();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 101) {
            // A cancelled request arrives with empty results and counts as a denial, which hides
            // the button.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                locateUser();
            } else {
                hideCurrentLocationButton();
            }
        }
    }

    @Override
    @SuppressWarnings("MissingPermission")
    public void onConnected(Bundle bundle) {
        // The last known location can be null, for example when the device has none cached, and
        // then the button is hidden.
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        if (location != null) {
            // The device gives only coordinates, so any address shown for the previous point is
            // dropped.
            userAddress = null;
            moveCamera(location.getLatitude(), location.getLongitude(), true);
        } else {
            hideCurrentLocationButton();
        }
    }

    @Override
    public void onConnectionSuspended(int cause) {
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {
        hideCurrentLocationButton();
    }

    /**
     * Without a device location the button fades out; MapAnimationEndListener then removes it.
     */
    public final void hideCurrentLocationButton() {
        // MapAnimationEndListener takes over when the fade ends.
        currLocBttn.animate().alpha(0f).setListener(new MapAnimationEndListener(this));
    }

    public final void moveCamera(double lat, double lng, boolean animate) {
        // The coordinates are kept even without a map, so onMapReady can move to them once the map
        // arrives.
        userLat = lat;
        userLng = lng;
        if (googleMap == null) {
            return;
        }
        CameraUpdate update = CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), ZOOM);
        if (animate) {
            googleMap.animateCamera(update, null);
        } else {
            googleMap.moveCamera(update);
        }
    }

    @Override
    public void onCameraChange(CameraPosition position) {
        // A pan away from the known location drops its address.
        if (Math.abs(position.target.latitude - userLat) > 1e-6 || Math.abs(position.target.longitude - userLng) > 1e-6) {
            userAddress = null;
        }
        userLat = position.target.latitude;
        userLng = position.target.longitude;
        // Runs on every camera change, so the selected store follows the map centre.
        selectNearestStore();
    }

    @Subscribe
    public void onAllStoresRetrieved(AllStoresRetrievedEvent event) {
        // Like the other store screens, hidden stores and stores without coordinates are left out.
        stores.clear();
        for (Store store : event.stores) {
            // A coordinate of exactly 0 is read as missing.
            if (!store.hideName && store.lat != 0 && store.lng != 0) {
                stores.add(store);
            }
        }
        if (stores.isEmpty()) {
            // With no usable store the screen cannot go on, and the dialog's button goes to
            // MapExitDialogListener.
            AppUtils.showAlertDialog(this, getString(R.string.alert_no_store_title),
                    getString(R.string.no_stores_in_the_neighbourhood), getString(android.R.string.ok),
                    new MapExitDialogListener(this), null, null, false);
            return;
        }
        // If the map is not ready yet, drawMarkers returns at once, and onMapReady draws the
        // markers later.
        drawMarkers();
        selectNearestStore();
    }

    public final void drawMarkers() {
        if (googleMap == null) {
            return;
        }
        // Clearing first keeps markers from an earlier store list from piling up.
        googleMap.clear();
        for (Store store : stores) {
            googleMap.addMarker(new MarkerOptions().position(new LatLng(store.lat, store.lng)).title(store.name));
        }
    }

    public final void selectNearestStore() {
        // Without a location there is nothing to measure from, so the current selection is left as
        // it is.
        if (userLat == 0 && userLng == 0) {
            return;
        }
        Store nearest = null;
        float best = Float.MAX_VALUE;
        float[] result = new float[1];
        for (Store store : stores) {
            // distanceBetween writes the distance in metres into result[0]; a tie keeps the store
            // that came first in the list.
            Location.distanceBetween(userLat, userLng, store.lat, store.lng, result);
            if (result[0] < best) {
                best = result[0];
                nearest = store;
            }
        }
        // With an empty store list, nearest stays null and the selection is cleared.
        selectedStore = nearest;
        showSelection();
    }

    public final void showSelection() {
        // Null address and null store both show as empty text.
        locSearch.setText(userAddress == null ? "" : userAddress);
        storeName.setText(selectedStore == null ? "" : selectedStore.name);
    }

    /**
     * "Order here": a closed store with a closing message warns first, then the order is confirmed.
     */
    @Override
    public void onClick(View v) {
        // With no store selected only an error shows. A store closed by any of the three flags,
        // with a non-blank closing message, shows that message first, and its OK goes to
        // MapDialogConfirmListener. A closed store without a message goes straight to
        // confirmation.
        if (selectedStore == null) {
            AppUtils.showAlertDialog(this, getString(R.string.no_store_selected_error_alert_title),
                    getString(R.string.maps_screen_no_store_alert_message), getString(android.R.string.ok),
                    new NoOpDialogListener(this), null, null);
        } else if ((AppUtils.isStoreClosed(selectedStore) || selectedStore.tempClosed || selectedStore.closingDay)
                && !AppUtils.isEmptyOrBlank(selectedStore.onCloseMsg, true)) {
            AppUtils.showAlertDialog(this, selectedStore.name, selectedStore.onCloseMsg, getString(android.R.string.ok),
                    new MapDialogConfirmListener(this), getString(R.string.cancel_alert_action_title),
                    new NoOpDialogListener(this));
        } else {
            showOrderConfirmation();
        }
    }

    public final void showOrderConfirmation() {
        // The store's selection message is shown when set, otherwise its address; OK goes to
        // MapDialogActionListener.
        String message = AppUtils.isEmptyOrBlank(selectedStore.onSelectMsg, true) ? selectedStore.address : selectedStore.onSelectMsg;
        AppUtils.showAlertDialog(this, selectedStore.name, message, getString(android.R.string.ok),
                new MapDialogActionListener(this), getString(R.string.cancel_alert_action_title),
                new NoOpDialogListener(this));
    }

    /**
     * Items in the cart from another store are dropped only after the user agrees.
     */
    public final void checkCart() {
        // Asks only when the cart has items, the saved store is known and its id differs. With no
        // saved store, the cart is kept and the choice is saved at once. selectedStore must be set
        // here.
        if (cart.getItemCount() > 0 && prevStore != null && prevStore.id != selectedStore.id) {
            AppUtils.showAlertDialog(this, selectedStore.name, getString(R.string.lbl_re_order_prev_cart_remove),
                    getString(android.R.string.ok), new CartClearListener(this),
                    getString(R.string.cancel_alert_action_title), new NoOpDialogListener(this));
        } else {
            saveSelection();
        }
    }

    /**
     * Saves store and location the way the home screens do, then tells them through
     * StoreLocationSetEvent.
     */
    public final void saveSelection() {
        // Writes the same preference keys onCreate reads, so the next visit starts from this
        // choice.
        SharedPreferences.Editor editor = getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).edit();
        editor.putInt("store_id", selectedStore.id);
        editor.putString("store_name", selectedStore.name);
        editor.putString("store_address", selectedStore.address);
        AppUtils.putDouble(editor, "location_lat", userLat);
        AppUtils.putDouble(editor, "location_lng", userLng);
        if (userAddress != null) {
            editor.putString("location_name", userAddress);
        } else {
            // Removing the key, rather than keeping it, stops an old address from being restored
            // with new coordinates.
            editor.remove("location_name");
        }
        // The synchronous commit finishes before the files are written and the event is posted.
        editor.commit();
        // This file becomes prevStore the next time the screen opens.
        AppUtils.serialiseToFile(getApplicationContext(), selectedStore, "store.ser");
        GooglePlace location = new GooglePlace(userLat, userLng);
        // The address, possibly null, serves as both the name and the full address of the saved
        // location.
        location.name = userAddress;
        location.addressComponentsFullAddress = userAddress;
        AppUtils.serialiseToFile(getApplicationContext(), location, "last_saved_loc.ser");
        BaseApplication.store = selectedStore;

        StoreLocationSetEvent event = new StoreLocationSetEvent(selectedStore, prevStore);
        event.userLocationLat = userLat;
        event.userLocationLng = userLng;
        // Without an address the store name stands in, and analytics logs that same text.
        event.userLocationAddress = userAddress != null ? userAddress : selectedStore.name;
        EventBusHolder.bus.post(event);
        AnalyticsHub.track("DELIVERY_LOCATION", AppUtils.mapOf("name", event.userLocationAddress));
        // The screen closes after subscribers have been told.
        finish();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for request 111 is handled.
        if (requestCode != 111 || resultCode != RESULT_OK) {
            return;
        }
        GooglePlace place = data == null ? null : (GooglePlace) data.getSerializableExtra("place_data");
        if (place != null) {
            userLat = place.lat;
            userLng = place.lng;
            // The full address is preferred to the place name. The camera is not moved here, and
            // PlaceToastRunnable is posted to run after this callback returns.
            userAddress = place.addressComponentsFullAddress != null ? place.addressComponentsFullAddress : place.name;
            new Handler().post(new PlaceToastRunnable(this, place));
        } else if (BaseApplication.store != null) {
            // A store picked in the search's store tab comes back only through BaseApplication.store.
            moveCamera(BaseApplication.store.lat, BaseApplication.store.lng, true);
        }
    }
}
