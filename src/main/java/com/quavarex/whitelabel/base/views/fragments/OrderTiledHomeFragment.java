/*
 * Runs an ordering home screen: a grid of categories with a header that reports the delivery
 * location and its nearest store. onCreateView binds the views and starts two chains. fetchStores
 * asks for categories, and ensureLocation checks permission, location settings and Play Services,
 * then connects a GoogleApiClient. onConnected reads the last fix, may start a reverse-geocode
 * lookup, and calls fetchNearestStore. Results come back as Otto events on EventBusHolder.bus,
 * which is registered in onCreateView and unregistered in onDestroyView. AtomicBoolean flags stop
 * duplicate requests, and the chosen location and store persist in "shared_pref.no_session" and
 * serialised files.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.events.FetchHomeBannersEvent;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.activities.FragmentPresenterActivity;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.HeaderGridView;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTipLayout;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.PlaceSearchEvent;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;
import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

import app.analytics.AnalyticsHub;
import app.ui.listeners2.OrderTiledBannerListener;
import app.ui.listeners2.OrderTiledCheckoutListener;
import app.ui.listeners2.HideViewClickListener;
import app.ui.listeners2.SwipeRefreshListener;
import app.ui.listeners2.OrderTiledItemClickListener;
import app.ui.listeners2.GridScrollListener;
import app.ui.listeners2.OrderTiledRefreshListener;
import app.ui.listeners2.OrderCheckoutClickListener;
import app.ui.listeners2.ConfirmDialogFragment;
import app.ui.listeners2.OrderTiledHideListener;
import app.ui.listeners2.LocationSettingsDialogListener;
import app.ui.listeners2.LocationServiceDisabledDialogListener;
import app.ui.listeners2.OrderTiledSearchListener;
import app.ui.listeners2.OrderTiledHeaderListener;
import app.ui.listeners2.LocationPermissionDialogListener3;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.CartResetter;
import app.util.GlideApp;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTip;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Of the ConfirmDialogListener callbacks, only onConfirmed acts; it opens the map screen. Of the
 * Google API callbacks, only onConnected does work; the connection failure and suspension handlers
 * are empty.
 */
public class OrderTiledHomeFragment extends Fragment
        implements ConfirmDialogFragment.ConfirmDialogListener, GoogleApiClient.ConnectionCallbacks,
                GoogleApiClient.OnConnectionFailedListener {
    public static final String TAG = AppUtils.createLogTag(OrderTiledHomeFragment.class);
    /**
     * Set true when a permission dialog or request is started in ensureLocation. While it is true,
     * ensureLocation returns at once. onRequestPermissionsResult clears it before handling any
     * result.
     */
    public AtomicBoolean locationPermissionPending = new AtomicBoolean(false);
    /**
     * Set by fetchNearestStore and cleared when the cached store is reused or when
     * onNearestStoreFetched runs. onCategorySelected reads it to hold back category taps while a
     * lookup is in flight.
     */
    public AtomicBoolean storeFetching = new AtomicBoolean(false);
    /**
     * onConnected skips a new reverse-geocode lookup while this is true, and onGeoCoderLookupEvent
     * resets it to false.
     */
    public AtomicBoolean addressFetching = new AtomicBoolean(false);
    /**
     * Set true just before the enable-location dialog is shown, so later ensureLocation calls do
     * not stack a second dialog while it stays true.
     */
    public AtomicBoolean settingsPrompting = new AtomicBoolean(false);
    public GoogleApiClient googleApiClient;
    public TextView locationMessage;
    public TextView locationLabel;
    public LinearLayout locationInfoBackground;
    /**
     * The latest fix from onConnected or the place chosen by search. Its distance from
     * savedLocation decides whether the cached address and store can be reused.
     */
    public GooglePlace currentLocation;
    /**
     * Loaded from "last_saved_loc.ser" in onCreateView. updateStoreView overwrites it with
     * currentLocation, so later distance checks measure from the last location that was resolved
     * to a store.
     */
    public GooglePlace savedLocation;
    public TextView editButton;
    public ProgressBar locationLoader;
    /**
     * The store from the last FetchNearestStoreEvent, or savedStore when fetchNearestStore reuses
     * the cache. Null means no store is known, and fetchStores then sends store id -1.
     */
    public Store nearestStore;
    /**
     * Loaded from "store.ser". onNearestStoreFetched compares its id with the new store to decide
     * whether to clear the cart and refetch categories. updateStoreView nulls it when no store is
     * found.
     */
    public Store savedStore;
    public FloatingActionMenu prevCartMenu;
    public HeaderGridView categoryGrid;
    public ShimmerLayout shimmerText1;
    public ShimmerLayout shimmerText2;
    public ShimmerLayout shimmerText3;
    public ShimmerLayout shimmerText4;
    public GridLayout shimmerGrid;
    public FloatingActionButton cartCheckoutFab;
    public FloatingActionButton cartDiscardFab;
    /**
     * Assigned from Cart.getInstance() in onResume, not at construction.
     */
    public Cart cartManager;
    public SwipeRefreshLayout swipeContainer;
    /**
     * One-shot flag. onCategorySelected sets it when a tap arrives during a store lookup, and
     * onNearestStoreFetched shows a result snackbar and resets it.
     */
    public boolean showSnackbarOnFetch = false;
    public FirebaseRemoteConfig featureFlags;
    public Button locationButton;
    public Button discardCartButton;
    public Button checkoutButton;
    public LinearLayout prevCartNote;
    public LinearLayout errorLayout;
    public ToolTipLayout toolTipLayout;
    /**
     * Null until the first successful categories event. onCategoriesFetched uses the
     * null-to-filled change to detect the first load.
     */
    public ArrayList<OrderCategory> categories;
    /**
     * Set true when the banner header is created in onCreateView. onBannerFetched sets it false on
     * an error or an empty image list, and onCategoriesFetched reads it before adding the header.
     */
    public boolean hasBanners;
    public View bannerHeader;
    public AppCompatActivity activity;
    /**
     * The address cut by AppUtils.truncateAfterSecondComma, used as the tooltip title. While it is
     * the empty string, updateStoreView does not show the location tooltip.
     */
    public String savedAddress = "";
    /**
     * Taken from the categories event. When present, its non-blank messages replace the default
     * string resources for the no-store and store-closed states.
     */
    public BizInfo bizInfo;

    public OrderTiledHomeFragment() {
    }

    @Override
    public void onCancelled() {
    }

    @Override
    public void onDismissed() {
    }

    /**
     * Caches the host cast to AppCompatActivity and the remote config instance before onCreateView
     * needs them. A host that is not an AppCompatActivity makes the cast throw ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = (AppCompatActivity) activity;
        featureFlags = FirebaseRemoteConfig.getInstance();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onBannerFetched(final FetchHomeBannersEvent event) {
        // An error, a missing response or an empty image list all count as no banners. Any header
        // is removed, because bannerHeader is the only header this class adds.
        if (event.isError || event.homeBannersResponse == null || AppUtils.isNullOrEmpty(event.homeBannersResponse.images)) {
            if (categoryGrid.getHeaderViewCount() > 0) {
                categoryGrid.removeHeaderView(bannerHeader);
            }
            hasBanners = false;
            return;
        }
        // A successful fetch only records the flag. The header itself is attached on the next
        // onCategoriesFetched, which checks both show_banners and hasBanners.
        hasBanners = true;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCartChange(CartChangeEvent event) {

        // A missing cart or a count of zero or less hides the floating cart menu after an animated
        // close. The stored cart is cleared only when the event is not flagged reset.
        if (event.cart == null || event.cartCount <= 0) {
            prevCartMenu.close(true);
            prevCartMenu.setVisibility(View.GONE);
            if (!event.reset) {
                cartManager.clearCart(activity.getApplicationContext());
            }
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onCategoriesFetched(final FetchCategoriesEvent event) {
        shimmerText1.stopShimmerAnimation();
        shimmerText2.stopShimmerAnimation();
        shimmerText3.stopShimmerAnimation();
        shimmerText4.stopShimmerAnimation();

        categoryGrid.setVisibility(View.VISIBLE);
        shimmerGrid.setVisibility(View.GONE);
        errorLayout.setVisibility(View.GONE);
        List<OrderCategory> fetchedCategories = event.categories;
        if (fetchedCategories != null) {
            // Taken before categories is overwritten, so only the first successful load counts as
            // firstLoad.
            boolean firstLoad = categories == null;
            // Casts the event's list, so the list must be an ArrayList or a ClassCastException is
            // thrown.
            categories = (ArrayList<OrderCategory>) fetchedCategories;
            bizInfo = event.bizInfo;
            if (featureFlags.getBoolean("show_banners") && hasBanners) {
                // The header count check stops a second copy of the banner header being added when
                // categories are fetched again.
                if (categoryGrid.getHeaderViewCount() == 0) {
                    categoryGrid.addHeaderView(bannerHeader);
                }
            }
            // A fresh adapter is built on each successful fetch and reads the categories field
            // stored just above.
            categoryGrid.setAdapter(new CategoryAdapter(categories));
            // With the category screen hidden remotely, this jumps straight to the first category
            // once the first category list has loaded.
            if (firstLoad && !categories.isEmpty() && featureFlags.getBoolean("hide_category_screen")) {
                openCartItems(0, true);
            }
            // If no store is known yet, the location chain is restarted, so a category reload can
            // also retry store detection.
            if (null == nearestStore) {
                ensureLocation();
            }
        } else {
            ((TextView) errorLayout.findViewById(R.id.err_hdr)).setText(getString(R.string.lbl_err_network_hdr));
            ((TextView) errorLayout.findViewById(R.id.err_body)).setText(getString(R.string.lbl_err_network_body));
            errorLayout.setVisibility(View.VISIBLE);
        }
        // Stops the pull-to-refresh spinner on both success and failure.
        swipeContainer.setRefreshing(false);
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, final MenuInflater inflater) {
        // The order_history item must already be in the menu, since this method inflates nothing;
        // findItem returns null if it is missing.
        MenuItem menuItem = menu.findItem(R.id.order_history);
        menuItem.setVisible(true);
    }

    @Override
    public View onCreateView(final LayoutInflater layoutInflater, final ViewGroup parent, final Bundle savedInstances) {

        final View self = layoutInflater.inflate(R.layout.frag_order_tiled, parent, false);

        // The remote flag is read before any view is shown, so the header can be hidden before the
        // first draw.
        boolean stealthMode = featureFlags.getBoolean("hide_location_display_at_start");
        locationInfoBackground = self.findViewById(R.id.loc_info_bg);
        locationMessage = self.findViewById(R.id.loc_msg);
        locationLabel = self.findViewById(R.id.loc_lbl);
        TextView lblPendingCart = self.findViewById(R.id.lbl_pending_cart);
        locationButton = self.findViewById(R.id.loc_bttn);
        discardCartButton = self.findViewById(R.id.bttn_cart_discard);
        checkoutButton = self.findViewById(R.id.bttn_checkout);
        prevCartNote = self.findViewById(R.id.prev_cart_note);
        errorLayout = self.findViewById(R.id.err_layout);
        categoryGrid = self.findViewById(R.id.grid);
        locationLoader = self.findViewById(R.id.location_loader);
        editButton = self.findViewById(R.id.edit_bttn);
        prevCartMenu = self.findViewById(R.id.menu_prev_cart);
        cartCheckoutFab = self.findViewById(R.id.cart_checkout);
        cartDiscardFab = self.findViewById(R.id.cart_discard);
        swipeContainer = self.findViewById(R.id.swipeContainer);
        shimmerText1 = self.findViewById(R.id.shimmer_text);
        shimmerText2 = self.findViewById(R.id.shimmer_text_2);
        shimmerText3 = self.findViewById(R.id.shimmer_text_3);
        shimmerText4 = self.findViewById(R.id.shimmer_text_4);
        shimmerGrid = self.findViewById(R.id.shimmer_grid);
        // Looked up in the host activity, not in this fragment's layout, so the tooltip container
        // belongs to the activity.
        toolTipLayout = activity.findViewById(R.id.tooltip_container);

        // Starts the permission, settings and Play Services checks at once, so the location chain
        // runs alongside the category request below.
        ensureLocation();
        setHasOptionsMenu(true);
        if (activity.getSupportActionBar() != null) {
            activity.getSupportActionBar().setTitle(getString(R.string.ordering_categories));
        }

        // Hiding the header also marks the nudge as shown. Both tooltip sites check
        // locationNudgeShown, so no location tooltip appears in this mode.
        if (stealthMode) {
            locationInfoBackground.setVisibility(View.GONE);
            BaseApplication.locationNudgeShown = new AtomicBoolean(true);
        }

        locationButton.setOnClickListener(new OrderTiledSearchListener(this));

        if (featureFlags.getBoolean("show_banners")) {
            // Inflated without a parent and kept until onCategoriesFetched attaches it as a grid
            // header. hasBanners stays true until onBannerFetched reports no banners.
            bannerHeader = activity.getLayoutInflater().inflate(R.layout.header_as_banners_view, null);
            hasBanners = true;
            bannerHeader.setOnClickListener(new OrderTiledBannerListener(this));
        }
        discardCartButton.setOnClickListener(new OrderTiledHideListener(this));
        checkoutButton.setOnClickListener(new OrderCheckoutClickListener(this));
        locationInfoBackground.setOnClickListener(new OrderTiledHeaderListener(this));

        // These cached objects seed the distance check in onConnected and the reuse check in
        // fetchNearestStore.
        savedLocation = AppUtils.readObjectFromFile(activity.getApplicationContext(), "last_saved_loc.ser", GooglePlace.class);
        savedStore = AppUtils.readObjectFromFile(activity.getApplicationContext(), "store.ser", Store.class);

        SharedPreferences sharedPreferences = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // A pending clear_http_cache request, or caching being turned off remotely, forces a
        // "no-cache" category request. The request flag is then written back as false. Example:
        // with clear_http_cache true and enable_caching true, this launch bypasses the cache and
        // the next launch uses it.
        if (sharedPreferences.getBoolean("clear_http_cache", false) || !featureFlags.getBoolean("enable_caching")) {
            fetchStores(false);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putBoolean("clear_http_cache", false);
            editor.commit();
        }
        else {
            fetchStores(true);
        }
        cartCheckoutFab.setOnClickListener(new OrderTiledCheckoutListener(this));
        cartDiscardFab.setOnClickListener(new HideViewClickListener(this));
        // Keeps the fragment instance across configuration changes, so fields such as nearestStore
        // and categories survive while the views are built again.
        this.setRetainInstance(true);
        // Registers only after every view field is bound, because the subscriber methods write to
        // those views.
        EventBusHolder.bus.register(this);
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Home - Categories"));
        swipeContainer.setOnRefreshListener(new SwipeRefreshListener(this));
        swipeContainer.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        Crashlytics.log("Viewing ordering home.");

        categoryGrid.setOnScrollListener(new GridScrollListener(this));
        return self;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView; events posted after this point are not
        // delivered to this fragment.
        EventBusHolder.bus.unregister(this);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onGeoCoderLookupEvent(final GeoCodeLookupEvent event) {
        // Any result ends the address spinner that onConnected showed.
        locationLoader.setVisibility(View.GONE);
        String address = "";
        GooglePlace placeData = event.placeData;
        // With place data, the address name and coordinates are persisted and the place becomes
        // currentLocation and the serialised last location. Without it, only event.fullAddress is
        // shown and nothing is saved.
        if (placeData != null) {
            // Formatting with "%s" turns a null address into the text "null" instead of throwing.
            address = String.format(Locale.US, "%s", placeData.addressComponentsFullAddress);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            editor.putString("location_name", address);
            AppUtils.putDouble(editor, "location_lat", event.placeData.lat);
            AppUtils.putDouble(editor, "location_lng", event.placeData.lng);
            editor.commit();
            currentLocation = event.placeData;
            AppUtils.serialiseToFile(activity.getApplicationContext(), currentLocation, "last_saved_loc.ser");
        } else {
            address = event.fullAddress;
        }
        savedAddress = AppUtils.truncateAfterSecondComma(address);
        // The location tooltip is shown at most once while locationNudgeShown stays true. A fresh
        // AtomicBoolean is stored rather than calling set, so any holder of the old instance keeps
        // seeing false.
        if (!BaseApplication.locationNudgeShown.get() && nearestStore != null) {
            // The tooltip needs a known store, so a geocode result that arrives before the store
            // lookup does not show it here; updateStoreView can show it later.
            String locMsg = getResources().getString(R.string.location_nudge_message);
            showLocationTooltip(savedAddress, locMsg);
            BaseApplication.locationNudgeShown = new AtomicBoolean(true);
        }
        locationMessage.setText(address);
        // Allows onConnected to start another lookup.
        addressFetching.set(false);
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onLogout(LogoutEvent event) {
        // After a logout, the permission and location checks run again from the start.
        ensureLocation();
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onNearestStoreFetched(final FetchNearestStoreEvent event) {
        // There are three outcomes: a store was found, a network error occurred, or no store
        // serves this location.
        nearestStore = event.nearestStore;
        String msg = null;
        if (nearestStore != null) {
            setLocationStatus(true, getString(R.string.ordering_screen_delivering_to), null, false);
            updateStoreView(true);
            // A new store, or no saved store, clears the cart and refetches categories without the
            // cache for the new store id. Example: saved id 12 and nearest id 15 means
            // fetchStores(false) requests categories for store 15. nearestStore is set before this
            // call, so fetchStores reads the new id.
            if (savedStore == null || nearestStore.id != savedStore.id) {
                cartManager.clearCart(activity.getApplicationContext());
                fetchStores(false);
            }
            // Replaced only after the id comparison above, so the next event compares against this
            // store.
            savedStore = nearestStore;
        } else if (event.networkError) {
            // A connectivity error hides the label and shows only the message, styled as an error.
            setLocationStatus(true, null, getString(R.string.newton_screen_check_your_connectivity), true);
            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_loc.ser");
        } else {
            // No store nearby: updateStoreView(true) takes its null-store branch, which wipes the
            // saved store and location data.
            setLocationStatus(true, getString(R.string.no_stores_in_the_neighbourhood), null, false);
            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_loc.ser");
            updateStoreView(true);
            cartManager.clearCart(activity.getApplicationContext());
        }
        // Cleared after every branch, so a later fetchNearestStore and category taps are no longer
        // blocked.
        storeFetching.set(false);
        // Shown once for the tap that onCategorySelected held back; the tap itself is not
        // replayed.
        if (showSnackbarOnFetch) {
            if (null != nearestStore) {
                msg = getString(R.string.category_screen_nearest_store_fetched_you_can_continue);
                AppUtils.showSnackbar(categoryGrid, msg, getResources().getColor(R.color.snackbar_success_bg), Snackbar.LENGTH_LONG);
            } else {
                msg = getString(R.string.category_screen_no_stores_in_vicinity);
                AppUtils.showSnackbar(categoryGrid, msg, getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_LONG);
            }
            showSnackbarOnFetch = false;
        }
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        // Returns true only for order_history and false for any other item.
        boolean selected = true;
        switch (menuItem.getItemId()) {
            case R.id.order_history:
                // A logged-out user is sent to login with the "ordering_home" redirect key;
                // otherwise order history opens inside FragmentPresenterActivity.
                if (!AppUtils.isUserLoggedIn(activity.getApplicationContext())) {
                    AppUtils.requireLoginWithRedirect(activity, "ordering_home");
                } else {
                    Intent intent = new Intent(activity, FragmentPresenterActivity.class);
                    intent.putExtra("fragment", OrderHistoryFragment.class);
                    activity.startActivity(intent);
                }
                break;
            default:
                selected = false;
                break;
        }
        return selected;
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onPlaceSearchEvent(final PlaceSearchEvent event) {
        locationLoader.setVisibility(View.GONE);
        locationMessage.setText(String.format(Locale.US, "%s", event.placeData.addressComponentsFullAddress));
        SharedPreferences sharedPreferences = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString("location_name", event.placeData.addressComponentsFullAddress);
        editor.commit();
        savedAddress = AppUtils.truncateAfterSecondComma(event.placeData.addressComponentsFullAddress);
        currentLocation = event.placeData;
        AppUtils.serialiseToFile(activity.getApplicationContext(), currentLocation, "last_saved_loc.ser");
        // Uses the picked place as currentLocation, so the store lookup and its distance check run
        // against it.
        fetchNearestStore();
    }

    @Override
    public void onRequestPermissionsResult(final int requestCode,
                                           final String[] permissions, final int[] grantResults) {
        // Cleared for every request code, so ensureLocation can prompt again after any result.
        locationPermissionPending.set(false);
        switch (requestCode) {
            // 101 is the request code that ensureLocation passes to requestPermissions.
            case 101:
                {
                    // An empty result array, as when the request is interrupted, counts as a
                    // denial and shows the error with the label hidden.
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        ensureLocation();
                    } else {
                        setLocationStatus(true, null, getString(R.string.location_permission_not_granted), true);
                    }
                    break;
                }
            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (activity != null) {
            // The shared cart is fetched again on every resume. Any pending items show the cart
            // menu in its collapsed state.
            cartManager = Cart.getInstance();
            if (cartManager.getItemCount() > 0) {
                prevCartMenu.setVisibility(View.VISIBLE);
                prevCartMenu.close(false);
            }
            // When a serialised store exists, the header is reset to the info style. Null label
            // and message leave the current texts unchanged.
            if (AppUtils.fileExists(activity.getApplicationContext(), "store.ser")) {
                setLocationStatus(false, null, null, false);
            }
        }

        //Fetch fresh store data if the saved store was fetched from the server long ago
        long staleForMillis = featureFlags.getLong("store_cache_expiry_millis");
        // A cached store older than the remote expiry restarts the location chain, which leads on
        // to a new store lookup.
        if (savedStore != null && savedStore.isCachedDataStale(staleForMillis)) {
            ensureLocation();
        }
    }

    @SuppressWarnings("unused")
    @Subscribe
    public void onStoreSelectedThroughMap(final StoreLocationSetEvent event) {
        String message = getString(R.string.ordering_screen_delivering_to);
        // The event's error flag chooses the styling, and the user's chosen address becomes the
        // header message.
        setLocationStatus(event.isError, message, event.userLocationAddress, false);
    }

    @Override
    public void onConfirmed() {
        activity.startActivity(new Intent(activity, MapInterfaceActivity.class));
    }

    /**
     * Despite its name, this requests the category list, not stores. The grid stays hidden behind
     * the shimmer placeholder until onCategoriesFetched runs.
     */
    public final void fetchStores(final boolean useCache) {
        shimmerText1.startShimmerAnimation();
        shimmerText2.startShimmerAnimation();
        shimmerText3.startShimmerAnimation();
        shimmerText4.startShimmerAnimation();
        categoryGrid.setVisibility(View.GONE);
        shimmerGrid.setVisibility(View.VISIBLE);
        String authHeader = AppUtils.getAuthHeader(activity, false);
        // useCache false sends "no-cache"; true passes null for the cache-control value.
        String cacheControl = useCache ? null : "no-cache";
        // -1 is sent when no nearest store is known yet.
        int storeId = nearestStore != null ? nearestStore.id : -1;
        OrderingApiService.fetchCategories(authHeader, cacheControl, storeId);
    }

    public final void updateStoreView(final boolean saveState) {
        // Does nothing once the fragment is detached, since the method needs resources and the
        // host activity.
        if (!isAdded()) {
            return;
        }
        // Records the location that this store state was worked out for, so later distance checks
        // start from here.
        savedLocation = currentLocation;
        if (nearestStore == null) {
            cartManager.clearCart(activity.getApplicationContext());
            // A non-blank bizInfo message replaces the default no-stores string. Blank or missing
            // text falls back to the resource.
            String message = bizInfo != null && !AppUtils
                    .isEmptyOrBlank(bizInfo.msgNoStoresNearby, true) ? bizInfo.msgNoStoresNearby
                    : getString(R.string.newton_screen_msg_no_stores_nearby);
            setLocationStatus(true, message, null, false);
            SharedPreferences sharedPreferences = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = sharedPreferences.edit();
            // Removes the saved store and coordinates from preferences and deletes both serialised
            // files, so the next launch starts with no cached store or location.
            editor.remove("store_id");
            editor.remove("store_name");
            editor.remove("location_lat");
            editor.remove("location_lng");
            editor.commit();
            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "store.ser");
            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_saved_loc.ser");
            // With savedStore null, the next store found always counts as a change in
            // onNearestStoreFetched, which clears the cart and reloads categories.
            savedStore = null;

            if (null != this.currentLocation) {
                AnalyticsHub.track("no-stores-nearby",
                        AppUtils.mapOf("lat", this.currentLocation.lat, "lng",
                                this.currentLocation.lng, "addr_str",
                                locationMessage.getText().toString()));
            }
        } else {
            // The tooltip needs an address, so an empty savedAddress defers it to
            // onGeoCoderLookupEvent.
            if (!BaseApplication.locationNudgeShown.get() && !savedAddress.equals("")) {
                String locMsg = getResources().getString(R.string.location_nudge_message);
                showLocationTooltip(savedAddress, locMsg);
                BaseApplication.locationNudgeShown = new AtomicBoolean(true);
            }

            // Persisting needs a non-null currentLocation, because its coordinates are written.
            // fetchNearestStore passes false when it reuses the cached store, so nothing is
            // rewritten then.
            if (saveState) {
                SharedPreferences sharedPreferences = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = sharedPreferences.edit();
                editor.putInt("store_id", nearestStore.id);
                editor.putString("store_name", nearestStore.name);
                editor.putString("store_address", nearestStore.address);
                AppUtils.putDouble(editor, "location_lat", currentLocation.lat);
                AppUtils.putDouble(editor, "location_lng", currentLocation.lng);
                editor.commit();
                AppUtils.serialiseToFile(activity.getApplicationContext(), nearestStore, "store.ser");
            }

            // A store closed by its hours or on a closing day is reported as an error. closingDay
            // takes priority and shows the closed-today string even when bizInfo has a closed
            // message.
            if (AppUtils.isStoreClosed(nearestStore) || nearestStore.closingDay) {
                String message = bizInfo != null && !AppUtils
                        .isEmptyOrBlank(bizInfo.msgNearestStoreClosed, true) ? bizInfo.msgNearestStoreClosed
                        : getString(R.string.delivery_store_closed_error_string);
                setLocationStatus(true, nearestStore.closingDay ? getString(R.string.nearest_store_closed_today) : message, null, false);
                Date todayDate = new Date();
                AnalyticsHub.track("nearest-store-closed",
                        AppUtils.mapOf("lat", currentLocation.lat, "lng",
                                currentLocation.lng, "addr_str",
                                locationMessage.getText().toString(), "store",
                                nearestStore.name, "date_str",
                                AppUtils.formatDate(todayDate, "yyyy-MM-dd"), "time_str",
                                AppUtils.formatDate(todayDate, "HH:mm")));
            } else if (nearestStore.tempClosed) {
                String message = bizInfo != null && !AppUtils
                        .isEmptyOrBlank(bizInfo.msgNearestStoreClosedTemporary, true) ? bizInfo.msgNearestStoreClosedTemporary
                        : getString(R.string.delivery_store_closed_temporarily_error_string);
                setLocationStatus(true, message, null, false);
                Date todayDate = new Date();
                AnalyticsHub.track("nearest-store-closed-temp",
                        AppUtils.mapOf("lat", currentLocation.lat, "lng",
                                currentLocation.lng, "store", nearestStore.name,
                                "date_str",
                                AppUtils.formatDate(todayDate, "yyyy-MM-dd"), "time_str",
                                AppUtils.formatDate(todayDate, "HH:mm")));

            } else {
                // Only a store that is open and not temporarily closed gets the info style with
                // the delivering-to label.
                setLocationStatus(false, getString(R.string.ordering_screen_delivering_to), null, false);
                AnalyticsHub.track("nearest-store-found",
                        AppUtils.mapOf("lat", currentLocation.lat, "lng",
                                currentLocation.lng, "store",
                                nearestStore.name));
            }
        }
        // Shows or hides the cart menu from the current item count in both branches, since the
        // null-store branch may just have cleared the cart.
        if (cartManager.getItemCount() > 0) {
            prevCartMenu.setVisibility(View.VISIBLE);
            prevCartMenu.close(false);
        } else {
            prevCartMenu.close(true);
            prevCartMenu.setVisibility(View.GONE);
        }
    }

    /**
     * Each call disconnects the previous client, then builds and connects a new one.
     */
    public synchronized void connectGoogleApi() {
        // Nothing is built or connected while the activity reference is null. Callbacks go to this
        // fragment, and a successful connect leads to onConnected.
        if (activity != null) {
            if (googleApiClient != null) {
                googleApiClient.disconnect();
            }
            googleApiClient = new GoogleApiClient.Builder(activity)
                    .addConnectionCallbacks(this)
                    .addOnConnectionFailedListener(this)
                    .addApi(LocationServices.API)
                    .build();
            googleApiClient.connect();
        }
    }

    public final void launchPlaceSearch() {
        Intent intent = new Intent(activity, GooglePlacesSearchActivity.class);
        // Asks the search screen to offer the current location as a choice.
        intent.putExtra("show_curr_loc", true);
        // Lollipop and later get a scene transition started from the activity. Older versions
        // start from the fragment and use custom open and close animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions
                    .makeSceneTransitionAnimation(activity);
            activity.startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    /**
     * Works through each gate in order: a pending permission prompt, a missing permission,
     * disabled location services and Play Services availability. Only when all pass does it
     * connect the Google API client.
     */
    public final void ensureLocation() {
        if (locationPermissionPending.get()) {
            return;
        }
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "No location permission");
            locationPermissionPending.set(true);
            // If a rationale is due, an explanation dialog is shown first. Otherwise the system
            // request goes out with code 101, which onRequestPermissionsResult expects.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.w(TAG, "Showing explanation");
                AppUtils.showAlertDialog(activity,
                        getString(R.string.permission_required_alert_title),
                        getString(R.string.permission_required_location_message),
                        activity.getString(R.string.accept_alert_action_title),
                        new LocationPermissionDialogListener3(this), null, null,
                        new boolean[0]);
            } else {
                Log.w(TAG, "Requesting permission...");
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        101);
            }
        } else if (AppUtils.isLocationDisabled(activity.getApplicationContext()) && !settingsPrompting
                .get()) {
            settingsPrompting.set(true);
            AppUtils.showAlertDialog(activity,
                    getString(R.string.enable_location_setting_alert_title),
                    getString(R.string.enable_location_setting_alert_msg),
                    getString(R.string.accept_alert_action_title),
                    new LocationSettingsDialogListener(this),
                    getString(R.string.cancel_alert_action_title),
                    new LocationServiceDisabledDialogListener(this),
                    new boolean[0]);
        } else {
            GoogleApiAvailability playServices = GoogleApiAvailability.getInstance();
            int status = playServices.isGooglePlayServicesAvailable(activity);
            // A status the user can resolve shows the Play Services error dialog with request code
            // 999. Any other failure ends the chain silently.
            if (status != ConnectionResult.SUCCESS) {
                if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
                    playServices.getErrorDialog(activity, status, 999).show();
                }
            } else {
                connectGoogleApi();
            }
        }
    }

    /**
     * Needs a non-null currentLocation, because its distance and coordinates are used below.
     */
    public final void fetchNearestStore() {
        if (storeFetching.get()) {
            Log.w(TAG, "Already fetching store. Ignoring request.");
            return;
        }
        storeFetching.set(true);
        double distanceFromLastLocation = currentLocation.distanceTo(savedLocation);
        long staleForMillis = featureFlags.getLong("store_cache_expiry_millis");
        // Reuses the saved store when the new point is at most 200 units, as measured by
        // GooglePlace.distanceTo, from savedLocation and the cache is not stale. Example: 150 with
        // a fresh store keeps it, while 350 goes to the server. The negated test also treats a NaN
        // distance as near.
        if (!(distanceFromLastLocation > 200.0)
                && savedStore != null && !savedStore.isCachedDataStale(staleForMillis)) {
            // The flag is cleared here because no event will arrive to clear it.
            storeFetching.set(false);
            Log.w(TAG, "Distance is less than threshold. Not fetching nearest store from srvr.");
            nearestStore = savedStore;
            updateStoreView(false);
        } else {
            String authHeader = AppUtils.getAuthHeader(activity, false);
            OrderingApiService
                    .fetchNearestStore(authHeader, currentLocation.lat, currentLocation.lng);
        }
    }

    public final void openCartItems(final int position, final boolean isSingleCategory) {
        Intent intent;
        intent = new Intent(activity, CartItemsViewPagerActivity.class);
        // Passes the full category list and the start index, so the next screen can page through
        // every category.
        intent.putExtra("order_categories", categories);
        intent.putExtra("order_category_idx", position);
        // When the remote flag requires a location, a missing store or a store id of 0 shows the
        // no-stores snackbar and the screen is not opened.
        if (featureFlags.getBoolean("location_mandatory_for_items")) {
            if (nearestStore == null || nearestStore.id == 0) {
                AppUtils.showSnackbar(categoryGrid,
                        getString(R.string.category_screen_no_stores_in_vicinity),
                        getResources().getColor(R.color.snackbar_error_bg), Snackbar.LENGTH_LONG);
                return;
            }
        }
        activity.startActivity(intent);
    }

    @Override
    public void onConnectionFailed(final ConnectionResult connectionResult) {
    }

    public final void showLocationTooltip(final String title, final String text) {
        if (toolTipLayout != null) {
            // Only one tooltip is kept: any one already showing is dismissed before the new one is
            // built.
            toolTipLayout.dismiss();
        }
        View tooltipView = getLayoutInflater().inflate(R.layout.tool_tip_layout, null);
        // 20dp turned into pixels for the current density; at density 2.0 this gives 40px for the
        // side and bottom margins.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(margin, 0, margin, margin);
        tooltipView.setLayoutParams(params);
        TextView changeLocation = tooltipView.findViewById(R.id.change_location);
        TextView tooltipTitle = tooltipView.findViewById(R.id.tooltip_title);
        TextView tooltipText = tooltipView.findViewById(R.id.tooltip_text);
        tooltipTitle.setText(title);
        tooltipText.setText(text);
        changeLocation.setOnClickListener(new OrderTiledRefreshListener(this));
        ToolTip.ToolTipBuilder builder = new ToolTip.ToolTipBuilder(getActivity());
        // Anchored below the location header, with a 30-unit pointer.
        builder.anchorView = locationInfoBackground;
        builder.backgroundColor = getResources().getColor(R.color.tooltip_background);
        builder.gravity = Gravity.BOTTOM;
        builder.pointerSize = 30;
        builder.contentView = tooltipView;
        ToolTip toolTip = builder.build();
        this.toolTipLayout.addTooltip(toolTip);
    }

    public final void setLocationStatus(final boolean isError, final String label, final String message,
                                        final boolean hideLabel) {
        // Null label or message leaves that text unchanged. hideLabel only toggles the label's
        // visibility. Example: (false, null, null, false) restyles the header as info and shows
        // the label without changing any text.
        int background = isError ? R.drawable.rect_err : R.drawable.rect_info;
        int labelVisibility = hideLabel ? View.GONE : View.VISIBLE;
        // Skipped entirely while the host is finishing or the fragment is detached, so late events
        // do not touch stale views.
        if (!activity.isFinishing() && isAdded()) {
            locationInfoBackground.setBackgroundResource(background);
            locationLabel.setVisibility(labelVisibility);
            if (label != null) {
                locationLabel.setText(label);
            }
            if (message != null) {
                locationMessage.setText(message);
            }
            if (!isError) {
                locationLabel.setTextColor(getResources().getColor(R.color.info_overlay_text_secondary));
                locationMessage.setTextColor(getResources().getColor(R.color.info_overlay_text_primary));
                editButton.setTextColor(getResources().getColor(R.color.info_overlay_text_secondary));
            } else {
                locationLabel.setTextColor(Color.WHITE);
                locationMessage.setTextColor(Color.WHITE);
                editButton.setTextColor(Color.WHITE);
                // Error styling also hides the location spinner, because no lookup result is
                // pending on that state.
                locationLoader.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onConnected(final Bundle bundle) {
        // The permission is checked again because it may have been revoked after the connect
        // began; if so, the flow goes back through ensureLocation.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ensureLocation();
        } else {
            Location lastLocation = LocationServices.FusedLocationApi
                    .getLastLocation(googleApiClient);
            String locationName = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE)
                    .getString("location_name", "Address not available");
            if (lastLocation != null && isAdded()) {
                double lat = lastLocation.getLatitude();
                double lng = lastLocation.getLongitude();
                currentLocation = new GooglePlace(lat, lng);
                double distanceFromLastLocation = currentLocation.distanceTo(savedLocation);
                // Near the saved location, and with a name already stored, the stored name is
                // reused and no geocode lookup is made. Example: 80 units away with a stored name
                // shows that name straight away.
                if (!(distanceFromLastLocation > 200.0)
                        && !locationName.equals("Address not available")) {
                    Log.w(TAG, "1-Distance from last saved location less than threshold. No address lookup.");
                    locationLoader.setVisibility(View.GONE);
                    locationMessage.setText(locationName);
                    savedAddress = AppUtils.truncateAfterSecondComma(locationName);
                } else if (!addressFetching.get()) {
                    if (locationMessage != null) {
                        locationMessage.setText(getString(R.string.waiting_for_address_string));
                    }
                    locationLoader.setVisibility(View.VISIBLE);
                    // The result comes back as a GeoCodeLookupEvent, which hides the spinner.
                    ExternalApiService.searchLatLngAddress(lat, lng);
                } else {
                    Log.w(TAG, "Already fetching address. Ignoring request.");
                }
                // The store lookup runs whichever address branch was taken, including when an
                // address lookup is already in flight.
                fetchNearestStore();
            } else {
                // With no last known fix, or once detached, only a log entry is written, and no
                // store lookup starts from this connection.
                Crashlytics.log(Log.ERROR, TAG, "Last known location was not found.");
            }
        }
    }

    @Override
    public void onConnectionSuspended(final int i) {
    }

    /**
     * Built anew for each successful categories fetch. The list passed in is the fragment's
     * categories field, which getView also indexes by position.
     */
    public class CategoryAdapter extends ArrayAdapter<OrderCategory> {
        public LayoutInflater inflater;
        public final OrderTiledHomeFragment fragment = OrderTiledHomeFragment.this;

        public CategoryAdapter(final List<OrderCategory> categoryList) {
            super(activityOf(OrderTiledHomeFragment.this), R.layout.cell_category_grid, categoryList);
            inflater = activityOf(OrderTiledHomeFragment.this).getWindow().getLayoutInflater();
        }

        @Override
        public View getView(final int position, View view, final ViewGroup parent) {
            if (view == null) {
                view = inflater.inflate(R.layout.cell_category_grid, parent, false);
                CategoryViewHolder holder = new CategoryViewHolder();
                holder.title = view.findViewById(R.id.title);
                holder.description = view.findViewById(R.id.description);
                holder.icon = view.findViewById(R.id.icon);
                holder.categoryCard = view.findViewById(R.id.category_card);
                view.setTag(holder);
            }

            CategoryViewHolder holder = (CategoryViewHolder) view.getTag();
            TextView titleTxt = holder.title;
            TextView descriptionTxt = holder.description;
            OrderCategory orderCategory = categoriesOf(OrderTiledHomeFragment.this).get(position);
            // Loads the category image with a cross-fade, and shows the broken_link drawable if
            // loading fails.
            CartResetter<Drawable> drawableRequestBuilder = GlideApp.with(OrderTiledHomeFragment.this)
                    .load(orderCategory.imageUrl);
            drawableRequestBuilder.transition(DrawableTransitionOptions.withCrossFade());
            drawableRequestBuilder.error(R.drawable.broken_link);
            drawableRequestBuilder.into(holder.icon);

            titleTxt.setText(orderCategory.name);
            String descriptionTxtText = orderCategory.description;
            // A null description hides the description view instead of showing empty text.
            if (descriptionTxtText != null) {
                descriptionTxt.setText(descriptionTxtText);
            } else {
                descriptionTxt.setVisibility(View.GONE);
            }
            // Each bind attaches a new click listener that carries this adapter and the cell's
            // current position.
            holder.categoryCard.setOnClickListener(new OrderTiledItemClickListener(this, position));
            return view;
        }
    }

    /**
     * Holds a cell's views so they are looked up once per inflation.
     */
    class CategoryViewHolder {
        public TextView title;
        public TextView description;
        public ImageView icon;
        public CardView categoryCard;
    }

    // Accessors used by the listener classes
    public static void updateLocationStatus(OrderTiledHomeFragment fragment, boolean isError, String label,
                                            String message, boolean hideLabel) {
        fragment.setLocationStatus(isError, label, message, hideLabel);
    }

    /**
     * Used by CategoryAdapter's constructor to reach the host activity.
     */
    public static AppCompatActivity activityOf(OrderTiledHomeFragment fragment) {
        return fragment.activity;
    }

    public static ProgressBar locationLoaderOf(OrderTiledHomeFragment fragment) {
        return fragment.locationLoader;
    }

    public static ArrayList<OrderCategory> categoriesOf(OrderTiledHomeFragment fragment) {
        return fragment.categories;
    }

    public static ToolTipLayout toolTipLayoutOf(OrderTiledHomeFragment fragment) {
        return fragment.toolTipLayout;
    }

    public static LinearLayout prevCartNoteOf(OrderTiledHomeFragment fragment) {
        return fragment.prevCartNote;
    }

    public static Cart cartOf(OrderTiledHomeFragment fragment) {
        return fragment.cartManager;
    }

    public static void openPlaceSearch(OrderTiledHomeFragment fragment) {
        fragment.launchPlaceSearch();
    }

    public static FirebaseRemoteConfig remoteConfigOf(OrderTiledHomeFragment fragment) {
        return fragment.featureFlags;
    }

    public static FloatingActionMenu prevCartMenuOf(OrderTiledHomeFragment fragment) {
        return fragment.prevCartMenu;
    }

    public static HeaderGridView categoryGridOf(OrderTiledHomeFragment fragment) {
        return fragment.categoryGrid;
    }

    public static SwipeRefreshLayout swipeContainerOf(OrderTiledHomeFragment fragment) {
        return fragment.swipeContainer;
    }

    /**
     * Reloads the category list, either through the cache or bypassing it.
     */
    public static void reloadCategories(OrderTiledHomeFragment fragment, boolean useCache) {
        fragment.fetchStores(useCache);
    }

    public static void onCategorySelected(OrderTiledHomeFragment fragment, int position) {
        // A tap during a store lookup shows an info snackbar and arms showSnackbarOnFetch; the
        // category itself is not opened later.
        if (fragment.storeFetching.get()) {
            AppUtils.showSnackbar(fragment.categoryGrid,
                    fragment.getString(R.string.category_screen_determine_nearest_store_from),
                    fragment.getResources().getColor(R.color.snackbar_info_bg), Snackbar.LENGTH_LONG);
            fragment.showSnackbarOnFetch = true;
        } else {
            // Otherwise the category opens, which may still be blocked by the location rule in
            // openCartItems, and its name is tracked. The name is logged even when the screen does
            // not open.
            fragment.openCartItems(position, false);
            AnalyticsHub.track("CATEGORY_VIEWED", AppUtils.mapOf("category_name", fragment.categories.get(position).name));
        }
    }

    public static void openMapInterface(OrderTiledHomeFragment fragment) {
        // Opens the same map screen as onConfirmed, from outside the fragment.
        Activity activity = fragment.activity;
        activity.startActivity(new Intent(activity, MapInterfaceActivity.class));
    }
}
