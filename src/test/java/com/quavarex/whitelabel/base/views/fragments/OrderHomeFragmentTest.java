/*
 * Tests the category list home shown in theme 1 with a stubbed map. The Before method picks the
 * theme and the list layout and reports OpenGL ES 2.0 support, and Play services are shadowed as
 * present. chooseOnMap walks through the location button, the map screen and its confirm dialog,
 * then backTo resumes the tab screen so it shows the new store, which location reads back.
 * Categories are opened as list rows or grid cards, and the cart is followed through a simulated
 * process restart and through a store change that must be confirmed.
 */
package com.quavarex.whitelabel.base.views.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.FeatureInfo;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;
import com.quavarex.whitelabel.google.places.views.PlayServicesPresent;
import java.util.Collections;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import app.util.Cart;

/** The category list home of the older generation (app_theme 1): store chosen on the map, categories, the cart kept and cleared. */
@Config(instrumentedPackages = "com.google.android.gms.common", shadows = PlayServicesPresent.class)
public class OrderHomeFragmentTest extends CatalogueTest {

    @Before
    public void olderHome() {
        // theme and grid set remote config defaults; grid is switched off again after each test
        // because those defaults outlive a test.
        theme(1);
        grid(false);
        FeatureInfo openGlEs2 = new FeatureInfo();
        // reqGlEsVersion keeps the major version in the upper 16 bits, so 0x20000 is version 2.0.
        openGlEs2.reqGlEsVersion = 0x20000;
        // Code that checks for OpenGL ES 2.0 finds it as a system feature.
        shadowOf(app().getPackageManager()).addSystemAvailableFeature(openGlEs2);
    }

    @After
    public void listHome() {
        grid(false);
    }

    static void grid(boolean on) {
        FirebaseRemoteConfig.getInstance().setDefaults(Collections.<String, Object>singletonMap("category_layout_grid", on));
    }

    /** From the home's location button: the map centred at lat/lng, the store confirmed. */
    static MapInterfaceActivity chooseOnMap(Activity tabs, double lat, double lng) throws Exception {
        tabs.findViewById(R.id.loc_bttn).performClick();
        MapInterfaceActivity map = (MapInterfaceActivity) start(tabs);
        // Waits until the map exists and has drawn its two markers.
        waitUntil(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 2);
        // Centres the camera on the given point at zoom 15; the store picked follows where the
        // camera rests.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 15));
        map.findViewById(R.id.order_bttn).performClick();
        // Confirms the store in the dialog that the order button opens.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // The map screen has handled the choice, so the tab screen is resumed to read the new
        // store.
        backTo(tabs);
        return map;
    }

    /** The screen is shown again after the one it started has closed. */
    static void backTo(Activity a) {
        // Only the controller that built this activity is paused and resumed; an activity that was
        // not started through opened is left untouched.
        for (org.robolectric.android.controller.ActivityController<?> c : opened) if (c.get() == a) c.pause().resume();
        settle();
    }

    /** The home's location line. */
    static String location(Activity tabs) {
        return ((TextView) tabs.findViewById(R.id.loc_info_bg).findViewById(R.id.loc_msg)).getText().toString();
    }

    @Test
    public void storeFromMapAndCategoryOpensItsItems() throws Exception {
        signIn();
        Activity tabs = openTabs();
        ListView categories = rows(tabs, android.R.id.list);
        assertTrue(texts(categories), texts(categories).contains("Dairy & Bakery"));
        chooseOnMap(tabs, 17.4140, 78.4390);
        // The location line names the store picked for these coordinates.
        assertEquals("Ratnadeep Banjara Hills", location(tabs));

        // Position 2 opens the pager at the third category, passed on as order_category_idx.
        categories.performItemClick(categories.getChildAt(2), 2, 2);
        Activity pager = start(tabs);
        assertEquals(2, pager.getIntent().getIntExtra("order_category_idx", -1));
        ListView items = CartItemsFragmentTest.shownList(pager);
        assertTrue(texts(items), texts(items).contains("Sona Masoori Rice 5 kg"));
    }

    @Test
    public void cartKeptAcrossRestartAndClearedOnStoreChangeAfterThePrompt() throws Exception {
        signIn();
        Activity tabs = openTabs();
        chooseOnMap(tabs, 17.4140, 78.4390);
        ListView categories = rows(tabs, android.R.id.list);
        categories.performItemClick(categories.getChildAt(0), 0, 0);
        Activity pager = start(tabs);
        ListView list = CartItemsFragmentTest.shownList(pager);
        // The add button on a row with no quantity puts one of that item into the cart.
        CartItemsFragmentTest.row(list, "Banana Robusta").findViewById(R.id.cart_item_with_no_qty).performClick();
        CartItemsFragmentTest.row(list, "Tomato Local").findViewById(R.id.cart_item_with_no_qty).performClick();
        settle();
        assertEquals(2, Cart.getInstance().getItemCount());

        closeScreens();
        // the app writes the cart file on a thread of its own
        waitUntil(() -> app.util.CartUtils.countItems(app.util.CartUtils.loadCart(app())) == 2);
        Cart.instance = null; // the app's process ends
        tabs = openTabs();
        // The new Cart singleton is loaded from the file, so both items come back and the home
        // notes a previous cart.
        assertEquals(2, Cart.getInstance().getItemCount());
        assertEquals(View.VISIBLE, tabs.findViewById(R.id.prev_cart_note).getVisibility());

        tabs.findViewById(R.id.loc_bttn).performClick();
        MapInterfaceActivity map = (MapInterfaceActivity) start(tabs);
        waitUntil(() -> map.googleMap != null && map.googleMap.getMarkers().size() == 2);
        // A point far enough from the first store that a different store is picked.
        map.googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(17.4930, 78.3990), 15));
        map.findViewById(R.id.order_bttn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        assertEquals(map.getString(R.string.lbl_re_order_prev_cart_remove),
                ((TextView) ShadowAlertDialog.getLatestAlertDialog().findViewById(android.R.id.message)).getText().toString());
        // The cart stays as it was while the prompt about removing it is open.
        assertEquals(2, Cart.getInstance().getItemCount());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        settle();
        // Accepting the prompt empties the cart before the store is switched.
        assertEquals(0, Cart.getInstance().getItemCount());
        backTo(tabs);
        // store_id 2 is the store now kept; 0 would mean none is stored.
        assertEquals(2, app().getSharedPreferences("shared_pref.no_session", 0).getInt("store_id", 0));
        assertEquals("Ratnadeep Kukatpally", location(tabs));
    }

    @Test
    public void gridHomeShowsCategoriesAndOpensOne() throws Exception {
        grid(true);
        signIn();
        Activity tabs = openTabs();
        chooseOnMap(tabs, 17.4140, 78.4390);
        android.widget.GridView grid = rows(tabs, R.id.grid);
        StringBuilder shown = new StringBuilder();
        View card = null;
        // Every position is built through the adapter, because the grid lays out only the visible
        // cells.
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            View cell = grid.getAdapter().getView(i, null, grid);
            shown.append(texts(cell));
            // card stays null if no cell mentions Staples, and the click below would then throw
            // NullPointerException.
            if (texts(cell).contains("Staples")) card = cell.findViewById(R.id.category_card);
        }
        assertTrue(shown.toString(), shown.toString().contains("Snacks & Beverages"));
        card.performClick();
        settle();
        Intent next = shadowOf(tabs).getNextStartedActivity();
        assertEquals(CartItemsViewPagerActivityName, next.getComponent().getClassName());
        // The Staples card carries category index 2.
        assertEquals(2, next.getIntExtra("order_category_idx", -1));
    }

    /**
     * The class name is kept as a string and compared with the started intent's component.
     */
    static final String CartItemsViewPagerActivityName = "com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity";
}
