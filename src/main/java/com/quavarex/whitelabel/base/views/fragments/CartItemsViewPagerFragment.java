/*
 * Shows the order categories of a store as swipeable tabbed pages, and picks that store from the
 * device's location. onCreateView reads remote-config flags, intent extras and an optional deep
 * link, then either renders categories passed in the intent or requests them. With direct loading
 * on, location work runs as a chain: checkLocationPermission, connectGoogleApi, onConnected,
 * processLatLngForStore, then a nearest-store request or the cached store,
 * processNearestStoreInfo, loadCategories, and finally initViewPager. Server results come back as
 * event-bus events to the @Subscribe methods, so the fragment registers in onCreate and
 * unregisters in onDestroy. The steps share the AtomicBoolean guards, the store and location
 * fields, the "shared_pref.no_session" preferences and the files store.ser and last_saved_loc.ser.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.crashlytics.android.Crashlytics;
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
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.CartItemsSearchActivity;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTipLayout;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.PlaceSearchEvent;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;

import app.analytics.AnalyticsHub;
import app.adapters.CategoryPagerAdapter;
import app.ui.listeners2.CartItemsReviewOrderListener;
import app.ui.listeners2.CartItemsTabSelectionListener;
import app.ui.listeners2.CartItemsViewPagerListener;
import app.ui.listeners2.CartRefreshClickListener;
import app.ui.listeners2.LocationErrorDialogClickListener;
import app.ui.listeners2.LocationPermissionClickListener;
import app.ui.listeners2.LocationSettingsClickListener;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.CartResetter;
import app.util.GlideApp;
import app.shared.core.util.widgets.DepthPageTransformer;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

/**
 * call API to load order items based on categories and render view pager based on it
 */
public class CartItemsViewPagerFragment extends Fragment implements GoogleApiClient.ConnectionCallbacks, GoogleApiClient
        .OnConnectionFailedListener {

    public static final String TAG = AppUtils.createLogTag(CartItemsViewPagerFragment.class);
    public View rootView;
    public LinearLayout cartLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    /**
     * onResume re-runs the location check when this is true and then resets it to false.
     */
    public boolean needsRefresh = false;
    /**
     * Read from the "enable_item_direct_loading" remote-config flag; it turns on the toolbar
     * location flow and the location tooltip.
     */
    public boolean directLoading = false;
    /**
     * When true, the toolbar location container stays hidden and showLocationInfo does nothing.
     */
    public boolean hideLocationAtStart;
    public LinearLayout locationContainer;
    public TextView cartCountText;
    /**
     * Set to true only when initViewPager reuses an existing adapter rather than creating one; it
     * is only logged.
     */
    public boolean categoriesRefreshed = false;
    /**
     * Categories currently in the pager; onCategoriesFetched compares fetched categories against
     * this list to decide whether to rebuild.
     */
    public List<OrderCategory> categories;
    public LinearLayout errorLayout;
    /**
     * Store whose id is sent with the categories request and which is handed to the pager adapter;
     * null means no store, and the request then uses id -1.
     */
    public Store nearestStore;
    /**
     * Last store this fragment resolved or read from store.ser; onNearestStoreFetched compares ids
     * with it to decide whether the cart must be cleared.
     */
    public Store savedStore;
    public GooglePlace currentLocation;
    /**
     * Location at which a store was last resolved; a distance above 200 from currentLocation
     * triggers a fresh nearest-store request.
     */
    public GooglePlace lastSavedLocation;
    public TextView locationLabel;
    public ProgressBar locationLoader;
    /**
     * True when remote-config "app_theme" is 3; turns on the bottom cart bar and custom tab views
     * with images.
     */
    public boolean cartTheme;
    public Toolbar toolbar;
    public TextView locationMessage;
    /**
     * Set just before the Play services client connects and cleared in onConnected or
     * onConnectionFailed, so repeated checks don't start a second connection.
     */
    public AtomicBoolean locationCheckInProgress = new AtomicBoolean(false);
    /**
     * Set while a permission rationale or request is outstanding; onRequestPermissionsResult
     * clears it.
     */
    public AtomicBoolean permissionRequested = new AtomicBoolean(false);
    public CategoryPagerAdapter pagerAdapter;
    /**
     * Tab selected first when categories come in through the intent extras.
     */
    public int initialCategoryIndex = 0;
    public Activity activity;
    public Cart cartManager;
    public ProgressDialog progressDialog;
    public GoogleApiClient googleApiClient;
    /**
     * Shortened address used as the tooltip title; while it is empty, processNearestStoreInfo
     * shows no nudge tooltip.
     */
    public String addressText = "";
    public ToolTipLayout tooltipLayout;
    /**
     * Guards processLatLngForStore so only one nearest-store request runs at a time;
     * onNearestStoreFetched clears it.
     */
    public AtomicBoolean fetchingStore = new AtomicBoolean(false);
    public BizInfo bizInfo;
    /**
     * Category id taken from the intent or a deep link; onCategoriesFetched opens the tab with
     * this id, else tab 0.
     */
    public int pendingCategoryId = 0;
    public FirebaseRemoteConfig remoteConfig;

    public CartItemsViewPagerFragment() {
        // Required empty public constructor
    }

    /**
     * Fetches the order categories for the nearest store
     */
    public final void loadCategories() {
        // Depends on progressDialog, which onCreateView creates, so this must not run before
        // onCreateView. The loader is shown only if the activity is alive and the loader is not
        // already up; onCategoriesFetched dismisses it when the FetchCategoriesEvent arrives.
        progressDialog.setMessage(activity.getString(R.string
                .categories_api_call_activity_loader_title));
        if (!activity.isFinishing() && !progressDialog.isShowing()) progressDialog.show();
        String authHeader = AppUtils.getAuthHeader(activity.getApplicationContext(), false);

        // -1 stands for "no store" when nearestStore is null, for example after onConnected finds
        // no last known location.
        int storeId = -1;
        if (nearestStore != null) {
            storeId = nearestStore.id;
        }
        Log.d(TAG, "Looking up categories for location:: " + storeId);
        OrderingApiService.fetchCategories(authHeader, "no-cache", storeId);
    }

    public final void openPlacesSearch() {
        Intent intent = new Intent(activity, GooglePlacesSearchActivity.class);
        intent.putExtra("show_curr_loc", true);
        // On Lollipop and later the activity starts with a scene transition; older versions use
        // the app's own open and close animations instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            activity.startActivity(intent, ActivityOptions.makeSceneTransitionAnimation
                    (activity).toBundle());
        } else {
            startActivity(intent);
            activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    public final void checkLocationPermission() {

        // Two guards run first: a Play services connection already pending, or a permission prompt
        // already on screen, ends the call at once.
        if (locationCheckInProgress.get()) {
            return;
        }

        if (permissionRequested.get()) {
            return;
        }

        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(TAG, "No location permission");
            // Stays true until onRequestPermissionsResult clears it, so further calls do not stack
            // more rationale dialogs or permission prompts.
            permissionRequested.set(true);

            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.w(TAG, "Showing explanation");
                // Show an explanation to the user *asynchronously* -- don't block
                // this thread waiting for the user's response! After the user
                // sees the explanation, try again to request the permission.

                AppUtils.showAlertDialog(
                        activity,
                        getString(R.string.permission_required_alert_title),
                        getString(R.string.permission_required_location_message),
                        activity.getString(R.string.accept_alert_action_title),
                        new LocationPermissionClickListener(this),
                        null,
                        null
                );
            } else {
                Log.w(TAG, "Requesting permission...");
                // No explanation needed, we can request the permission.
                requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 101);
            }
        } else {
            // With permission granted but location services off, the user gets a settings dialog
            // and nothing connects until a later call.
            if (AppUtils.isLocationDisabled(activity.getApplicationContext())) {
                AppUtils.showAlertDialog(
                        activity,
                        getString(R.string.enable_location_setting_alert_title),
                        getString(R.string.enable_location_setting_alert_msg),
                        activity.getString(R.string.accept_alert_action_title),
                        new LocationSettingsClickListener(this),
                        activity.getString(R.string.cancel_alert_action_title),
                        new LocationErrorDialogClickListener(this)
                );
                return;
            }

            // check play services
            GoogleApiAvailability googleAPI = GoogleApiAvailability.getInstance();
            int result = googleAPI.isGooglePlayServicesAvailable(activity);

            // On success the client connects and onConnected continues the flow. On a recoverable
            // error Play services shows its own dialog. Any other result does nothing, and
            // locationCheckInProgress stays false.
            if (result == ConnectionResult.SUCCESS) {
                // Cleared first thing in onConnected, or in onConnectionFailed if the connection
                // fails.
                locationCheckInProgress.set(true);
                connectGoogleApi();

            } else if (GooglePlayServicesUtil.isUserRecoverableError(result)) {
                Dialog dialog = googleAPI.getErrorDialog(activity, result, 999);
                dialog.show();
            }
        }
    }

    /**
     * Requires currentLocation to be set. For example, a distance of 350 fetches the store again,
     * while a distance of 50 with a saved store that is not stale reuses savedStore without a
     * network call.
     */
    public final void processLatLngForStore() {
        if (fetchingStore.get()) {
            Log.w(TAG, "Already fetching store. Ignoring request.");
            return;
        }
        // Cleared in onNearestStoreFetched once the server answers, or right away in the branch
        // below, which makes no request.
        fetchingStore.set(true);


        double dist = currentLocation.distanceTo(lastSavedLocation);
        Log.d(TAG, "processLatLngForStore | 2-Distance b/w current and last saved location:: " + dist);

        Log.d(TAG, "processLatLngForStore | Last saved store:: " + savedStore);

        // Remote-config expiry in milliseconds passed to the saved store's staleness check; a
        // stale store forces a fetch even when the user has not moved.
        final long cacheExpiry = remoteConfig.getLong("store_cache_expiry_millis");

        if ((dist > 200) || (savedStore == null) || savedStore.isCachedDataStale(cacheExpiry)) {
            // Created here if missing, because this method can run from event handlers whether or
            // not onCreateView has already created the dialog.
            if (null == progressDialog) {
                progressDialog = new ProgressDialog(activity);
                progressDialog.setCancelable(false);
            }

            progressDialog.setMessage(getString(R.string.nearest_store_api_call_activity_loader_title));
            progressDialog.show();

            String authHeader = AppUtils.getAuthHeader(activity, false);

            OrderingApiService.fetchNearestStore(authHeader, currentLocation.lat, currentLocation.lng);
        } else {
            // Passing false means categories are only reloaded if none are loaded yet, so a pager
            // already showing keeps its content.
            Log.w(TAG, "processLatLngForStore | Distance is less than threshold. Not fetching nearest store from srvr.");
            fetchingStore.set(false);
            nearestStore = savedStore;
            processNearestStoreInfo(false);
        }
    }

    @Subscribe
    public void onCartChange(CartChangeEvent event) {
        Log.d(TAG, "Cart change. received from=" + event.src + ", count=" + event.cartCount);
        // When a payment screen reports a null cart and direct loading is off, a non-cart-theme
        // host activity is finished.
        if ((event.cart == null) && (event.src == OrderPaymentActivity.class) && !remoteConfig.getBoolean("enable_item_direct_loading")) {
            if (!cartTheme) activity.finish();
        }
        // Negative counts are treated as 0, which hides the cart bar.
        int count = event.cartCount > 0 ? event.cartCount : 0;
        String non_zero_count = Integer.toString(count);
        if (count > 0) {
            if (cartTheme) {
                // The bounce animation plays only when the bar changes from hidden to shown, so
                // later count updates don't replay it.
                if (cartLayout.getVisibility() == View.GONE) {
                    Animation slide_up = AnimationUtils.loadAnimation(activity, R.anim.bounce_up);
                    cartLayout.startAnimation(slide_up);
                }
                cartLayout.setVisibility(View.VISIBLE);
                cartCountText.setText(non_zero_count);
            }
        } else {
            if (cartTheme) {
                cartLayout.clearAnimation();
                cartLayout.setVisibility(View.GONE);
                cartCountText.setText("0");
            }
        }
        Log.d(TAG, "counter Badge changed to " + count);
    }

    @Subscribe
    public void onCategoriesFetched(FetchCategoriesEvent event) {
        Log.d(TAG, "onCategoriesFetched callback. Categories:: " + event.categories);


        // The activity checks stop the dialog from being dismissed on an activity that is already
        // going away.
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null && progressDialog
                .isShowing()) {
            progressDialog.dismiss();
        }
        errorLayout.setVisibility(View.GONE);
        if (!AppUtils.isNullOrEmpty(event.categories)) {
            viewPager.setVisibility(View.VISIBLE);
            // check if categories has changed
            boolean checkNeedsRefresh = true;
            // A rebuild is needed unless the sizes match and every fetched category is found by
            // contains in the current list. For example, current [A,B] and fetched [B,A] keeps the
            // pager, while fetched [A,C] rebuilds once C is not found.
            if (categories != null && event.categories.size() == categories.size()) {

                for (OrderCategory cat : event.categories) {
                    checkNeedsRefresh = (categories.contains(cat)) ? false : true;
                    if (checkNeedsRefresh) {
                        break;
                    }
                }
            }
            // bizInfo is replaced on every successful fetch, even when the pager is kept, so later
            // store messages use the newest texts.
            bizInfo = event.bizInfo;
            if (checkNeedsRefresh) {
                categories = event.categories;
                int activeCatIdx = 0;
                // Scans every category, so the last one whose id equals pendingCategoryId wins;
                // with no match the first tab opens.
                for (int i = 0; i < categories.size(); i++) {
                    if (categories.get(i).id == pendingCategoryId) {
                        activeCatIdx = i;
                    }
                }
                initViewPager(activeCatIdx);
            } else {
                // A single category needs no tab strip, so it is hidden.
                tabLayout.setVisibility(categories.size() <= 1 ? View.GONE : View.VISIBLE);
            }
        } else {
            // A null or empty list is shown as a network error, with the tabs and pager hidden.
            TextView errHdr = (TextView) errorLayout.findViewById(R.id.err_hdr);
            errHdr.setText(getString(R.string.lbl_err_network_hdr));
            TextView errBody = (TextView) errorLayout.findViewById(R.id.err_body);
            errBody.setText(getString(R.string.lbl_err_network_body));
            errorLayout.setVisibility(View.VISIBLE);
            tabLayout.setVisibility(View.GONE);
            viewPager.setVisibility(View.GONE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote config is read here, before any view exists, because onCreateView and the
        // location methods branch on these flags.
        setHasOptionsMenu(true);

        remoteConfig = FirebaseRemoteConfig.getInstance();
        cartTheme = remoteConfig.getLong("app_theme") == 3L;
        directLoading = remoteConfig.getBoolean("enable_item_direct_loading");
        hideLocationAtStart = remoteConfig.getBoolean("hide_location_display_at_start");
        if (null != getActivity()) activity = getActivity();
        // Registered here and unregistered in onDestroy, so events can still arrive while the view
        // is gone; several handlers use views that onCreateView sets.
        EventBusHolder.bus.register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_order_items_view_pager, container, false);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);

        // Installs a StateListAnimator on the activity's app bar with one entry and an empty state
        // set, so it applies in every state and sets elevation to 0. It needs API 21.
        if (remoteConfig.getBoolean("toolbar_no_shadow") || cartTheme) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                StateListAnimator stateListAnimator = new StateListAnimator();
                stateListAnimator.addState(new int[0], ObjectAnimator.ofFloat(rootView, "elevation", 0));
                if (activity != null) {
                    AppBarLayout appBarLayout = (AppBarLayout) activity.findViewById(R.id.app_bar_layout);
                    if (appBarLayout != null) {
                        appBarLayout.setStateListAnimator(stateListAnimator);
                    }
                }
            }
        }

        if (directLoading) {
            // Starts the location chain before the toolbar views are looked up; its results arrive
            // later through callbacks and events.
            checkLocationPermission();

            toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
            // The location widgets belong to the activity's toolbar, not to this fragment's
            // layout.
            locationContainer = (LinearLayout) toolbar.findViewById(R.id.loc_msg_container);
            tooltipLayout = (ToolTipLayout) activity.findViewById(R.id.tooltip_container);
            if (hideLocationAtStart) {
                locationContainer.setVisibility(View.GONE);
                // Marks the location nudge as already shown, so no tooltip appears while the
                // location display is hidden.
                BaseApplication.locationNudgeShown = new AtomicBoolean(true);
            } else {
                locationLabel = (TextView) toolbar.findViewById(R.id.loc_lbl);
                locationMessage = (TextView) toolbar.findViewById(R.id.loc_msg);
                locationLoader = (ProgressBar) toolbar.findViewById(R.id.location_loader);
                // Restores the previous location and store from files, so distance and store-id
                // comparisons work across app restarts.
                lastSavedLocation = AppUtils.readObjectFromFile(activity.getApplicationContext(), "last_saved_loc.ser",
                        GooglePlace.class);
                savedStore = AppUtils.readObjectFromFile(activity.getApplicationContext(), "store.ser", Store.class);

                Log.d(TAG, "onCreateView | last saved location:: " + lastSavedLocation);
                Log.d(TAG, "onCreateView | last saved store:: " + savedStore);

                locationContainer.setOnClickListener(new CartItemsViewPagerListener(this));

            }
        }
        errorLayout = (LinearLayout) rootView.findViewById(R.id.err_layout);
        viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        tabLayout = (TabLayout) rootView.findViewById(R.id.tabs);
        if (cartTheme) {
            cartCountText = (TextView) rootView.findViewById(R.id.cart_item_count);
            cartLayout = (LinearLayout) rootView.findViewById(R.id.cart_lay);
            cartLayout.setOnClickListener(new CartItemsReviewOrderListener(this));

            // Converts 80dp to pixels, rounding to nearest: at density 2.0, 80*2+0.5 = 160.5,
            // which truncates to 160.
            int defaultHeight = (int) (80 * BaseApplication.appContext.getResources()
                    .getDisplayMetrics().density + 0.5f);
            LinearLayout.LayoutParams params = (AppBarLayout
                    .LayoutParams) tabLayout.getLayoutParams();
            if (remoteConfig.getBoolean("show_tab_images_v3")) {
                params.height = defaultHeight;
            }
            tabLayout.setLayoutParams(params);

        }
        Crashlytics.log("Viewing items view pager.");


        SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // The "store_id" preference is written and removed together with store.ser in
        // processNearestStoreInfo, so its presence shows that the file holds a current store.
        if (prefs.contains("store_id")) {
            nearestStore = AppUtils.readObjectFromFile(activity.getApplicationContext(), "store.ser", Store.class);
        }

        cartManager = Cart.getInstance();

        // Created before loadCategories can run at the end of this method, since that method calls
        // the dialog without a null check.
        progressDialog = new ProgressDialog(activity);
        progressDialog.setCancelable(false);

        Bundle bundle = activity.getIntent().getExtras();
        if (bundle != null && bundle.containsKey("order_categories")) {
            // Categories passed in the intent let the pager render at once, without an API call.
            categories = (ArrayList<OrderCategory>) bundle.getSerializable("order_categories");
        }
        if (bundle != null && bundle.containsKey("order_category_idx")) {
            initialCategoryIndex = bundle.getInt("order_category_idx", 0);
        }
        if (bundle != null && bundle.containsKey("pending_intent_category")) {
            pendingCategoryId = bundle.getInt("pending_intent_category");
        }

        // Deep links choose a category by path. /cat/42 gives 42, /menu/x/7 takes the third
        // segment and gives 7, and any other first segment gives 0. The chosen segment must be
        // numeric, since Integer.parseInt throws otherwise.
        if (activity.getIntent().getAction() != null && activity.getIntent().getAction().equals
                (Intent.ACTION_VIEW)) {
            Uri data = activity.getIntent().getData();
            if (data != null) {
                List<String> params = data.getPathSegments();
                String level = params.get(0);
                switch (level) {
                    case "menu":
                        pendingCategoryId = Integer.parseInt(params.get(2));
                        break;
                    case "cat":
                        pendingCategoryId = Integer.parseInt(params.get(1));
                        break;
                    default:
                        pendingCategoryId = 0;
                        break;
                }
            }

        }

        // Categories from extras open at initialCategoryIndex; pendingCategoryId is applied only
        // when categories are fetched in onCategoriesFetched.
        if (null != categories) {
            Log.d(TAG, "Rendering view pager using [" + categories.size() + "] categories");
            initViewPager(initialCategoryIndex);
        } else loadCategories();

        setLocationVisibility(true);
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the registration in onCreate, so the bus does not keep calling a destroyed
        // fragment.
        EventBusHolder.bus.unregister(this);
    }

    @Subscribe
    public void onPlaceSearchEvent(PlaceSearchEvent event) {
        Log.d(TAG, "Retrieved address:: " + event);
        // locationLoader is checked only through locationMessage, because onCreateView looks both
        // up in the same branch.
        if (locationMessage != null) {
            locationMessage.setText(String.format(Locale.US, "%s",event.placeData.addressComponentsFullAddress));
            locationLoader.setVisibility(View.GONE);
        }
        // update current selection
        SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("location_name", event.placeData.addressComponentsFullAddress);
        // The full address is stored under "location_name", which onConnected reuses when the
        // device has not moved more than 200 from the last location.
        editor.commit();
        addressText = AppUtils.truncateAfterSecondComma(event.placeData.addressComponentsFullAddress);
        currentLocation = event.placeData;
        AppUtils.serialiseToFile(activity.getApplicationContext(), currentLocation, "last_saved_loc.ser");
        // A chosen place goes through the same distance and staleness check as a location from
        // Play services.
        processLatLngForStore();
    }

    @Subscribe
    public void onGeoCoderLookupEvent(GeoCodeLookupEvent event) {
        Log.d(TAG, "Geo-coder Retrieved address:: " + event.placeData);
        if (!activity.isFinishing()) {
            if (locationLoader != null) {
                locationLoader.setVisibility(View.GONE);
            }
        }
        // Without placeData only event.fullAddress is shown. Nothing is saved then, and
        // currentLocation keeps its value.
        String addr = event.placeData == null ? event.fullAddress : String.format(Locale.US, "%s", event.placeData.addressComponentsFullAddress);

        if (null != event.placeData) {
            // update current selection
            SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("location_name", addr);
            AppUtils.putDouble(editor, "location_lat", event.placeData.lat);
            AppUtils.putDouble(editor, "location_lng", event.placeData.lng);
            editor.commit();

            currentLocation = event.placeData;
            AppUtils.serialiseToFile(activity.getApplicationContext(), currentLocation, "last_saved_loc.ser");
        }
        addressText = AppUtils.truncateAfterSecondComma(addr);
        // The nudge tooltip appears once for the whole app, since the flag lives on
        // BaseApplication. It also needs a known store and direct loading on.
        if (!(BaseApplication.locationNudgeShown.get())) {
            if (nearestStore != null && directLoading) {
                String hint = getResources().getString(R.string.location_nudge_message);
                showToolTip(addressText, hint);
                BaseApplication.locationNudgeShown = new AtomicBoolean(true);
            }
        }

        if (locationMessage != null) {
            locationMessage.setText(addr);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Log.d(TAG, "User logout completed. State: " + event.done + "\nFetching Location again");

        //Fetch Location again
        if (directLoading || cartTheme) {
            checkLocationPermission();
        }
    }

    @Subscribe
    public void onNearestStoreFetched(FetchNearestStoreEvent event) {
        Log.d(TAG, "onNearestStoreFetched: " + event);
        // Its value selects "pickup" wording instead of "delivery" wording in the location
        // messages.
        AtomicBoolean initialised = BaseApplication.initialised;


        nearestStore = event.nearestStore;
        if (currentLocation == null) {
            // Falls back to the coordinates in the event when no device location was recorded, so
            // later distance and analytics code has a location.
            currentLocation = new GooglePlace(event.lat, event.lng);
        }
        boolean refreshMenu = true;
        if (nearestStore != null) {
            if (initialised.get()) {
                showLocationInfo(getString(R.string.pickup_from), event.nearestStore.name, false);
            }
            Log.d(TAG, "Nearest store retrieved from srvr:: " + nearestStore);
            // The same store id keeps the cart and passes false, so categories load only if none
            // are loaded. A new store, or no saved store, clears the cart first because items
            // belong to the previous store.
            if (savedStore != null && (nearestStore.id == savedStore.id)) {
                refreshMenu = false;
            } else {
                // store changed, reset the cart
                Log.d(TAG, "Resetting cart since store changed from=" + savedStore + " to=" + nearestStore);
                cartManager.clearCart(activity.getApplicationContext());
            }
            processNearestStoreInfo(refreshMenu);
            // Updated after the comparison above; the file copy is written inside
            // processNearestStoreInfo only when refreshMenu is true.
            savedStore = nearestStore;

        } else {
            // On a network error only the message changes and the loader is dismissed; the stored
            // store selection is kept.
            if (event.networkError) {
                showLocationInfo(null, "Check your connectivity", true);
                AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_loc.ser");
                dismissProgress();
            } else {
                showLocationInfo("No stores in the neighbourhood delivering to:", null, false);
                AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_loc.ser");
                // Passing true with a null nearestStore sends processNearestStoreInfo into its
                // no-store branch, which clears the cart, preferences and saved files.
                processNearestStoreInfo(true);
            }
        }
        // Cleared in every branch, so processLatLngForStore accepts new requests after any
        // outcome.
        fetchingStore.set(false);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                activity.onBackPressed();
                break;

            case R.id.order_items_search:
                Intent searchIntent = new Intent(activity, CartItemsSearchActivity.class);

                activity.startActivity(searchIntent);
                break;

            default:
                Log.w(TAG, "No option found for menu:: " + item.getItemId());
                break;
        }
        // Returns false in every case, so the item is not reported as handled and normal menu
        // processing goes on.
        return false;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        Log.d(TAG, "Request permission called back for code:: " + requestCode);
        // Cleared before the outcome is handled, so the checkLocationPermission call below is not
        // blocked by its own guard.
        permissionRequested.set(false);
        switch (requestCode) {
            case 101: {
                // On grant the check runs again and now takes the granted path; a denial or an
                // empty result array shows a message with the label hidden.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    checkLocationPermission();
                } else {
                    showLocationInfo(null, getString(R.string.location_permission_not_granted), true);
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d(TAG, "onResume invoked. Last saved store:: " + savedStore);
        if (savedStore != null) {
            Log.d(TAG, "last store fetch time:: " + new Date(savedStore.dataFetchedOn));
        }

        // All remaining work concerns the toolbar location display, so it is skipped when direct
        // loading is off or the display is hidden.
        if (!directLoading || hideLocationAtStart) return;
        if (activity != null) {
            locationContainer.setVisibility(View.VISIBLE);
            cartManager = Cart.getInstance();
            if (AppUtils.fileExists(activity.getApplicationContext(), "store.ser")) {
                // With null label and message, showLocationInfo only makes the label visible and
                // hides the loader, keeping the current texts.
                showLocationInfo(null, null, false);
            }
        }

        final long cacheExpiry = remoteConfig.getLong("store_cache_expiry_millis");

        // The location check runs again when asked for or when the saved store's cache has
        // outlived the remote-config expiry.
        if ((needsRefresh || (savedStore != null && savedStore.isCachedDataStale(cacheExpiry)))) {
            checkLocationPermission();
            needsRefresh = false;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // hide location container on top
        if (directLoading) {
            // The container hides when the screen stops; onResume and onCreateView make it visible
            // again.
            setLocationVisibility(false);
        }
    }

    @Subscribe
    public void onStoreSelectedThroughMap(StoreLocationSetEvent event) {
        showLocationInfo("Delivering to:", event.currStore.name, false);
    }

    public void setLocationVisibility(boolean flag) {
        // Has no effect unless direct loading is on, the container exists and the location display
        // is not hidden.
        if (directLoading && locationContainer != null && !hideLocationAtStart) {
            if (flag) locationContainer.setVisibility(View.VISIBLE);
            else locationContainer.setVisibility(View.GONE);
        }
    }

    /**
     * Builds and connects a new client on each call; the result comes back in onConnected or
     * onConnectionFailed on this fragment.
     */
    public synchronized void connectGoogleApi() {
        if (activity != null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(activity);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            googleApiClient = builder.build();
            googleApiClient.connect();
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        // Cleared first so that the permission re-check just below is not blocked by its own
        // guard.
        locationCheckInProgress.set(false);
        Location mLastLocation = null;
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            // check permission state
            checkLocationPermission();
            return;
        }
        mLastLocation = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);

        SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // "Address not available" is only a default marker. Seeing it means no address was stored
        // and forces a fresh address lookup.
        String locName = prefs.getString("location_name", "Address not available");


        if (mLastLocation != null && isAdded()) {

            double lat = mLastLocation.getLatitude();
            double lng = mLastLocation.getLongitude();
            currentLocation = new GooglePlace(lat, lng);

            // For example, 150 from the last saved location with a stored name reuses that name,
            // while 250 starts an address lookup. Either way processLatLngForStore then runs.
            double dist = currentLocation.distanceTo(lastSavedLocation);

            Log.d(TAG, "onConnected | Got location:: " + currentLocation);
            Log.d(TAG, "onConnected | Distance b/w current and last saved location:: " + dist);

            if (dist > 200 || locName.equals("Address not available")) {
                if (null != locationMessage) {
                    locationMessage.setText(getString(R.string.waiting_for_address_string));
                }
                ExternalApiService.searchLatLngAddress(lat, lng);
            } else {
                Log.w(TAG, "onConnected | 1-Distance from last saved location less than threshold. No address lookup.");
                if (null != locationMessage) {
                    locationMessage.setText(locName);
                }
                addressText = AppUtils.truncateAfterSecondComma(locName);
            }
            processLatLngForStore();
        } else {
            // With no last known location, or a detached fragment, categories are requested with
            // no store, which sends id -1.
            Crashlytics.log(Log.ERROR, TAG, "Last known location was not found.");
            nearestStore = null;
            loadCategories();
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // nothing to do
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        // Cleared so that a later checkLocationPermission can try to connect again.
        locationCheckInProgress.set(false);
    }

    public final void processNearestStoreInfo(boolean nearestStoreFromServer) {
        // Returns at once when the fragment is detached, because the method uses getString,
        // resources and the activity.
        if (!isAdded()) {
            return;
        }
        Log.d(TAG, "processNearestStoreInfo | Categories present=" + categories);
        Log.d(TAG, "processNearestStoreInfo | Nearest store from server? " + nearestStoreFromServer);

        // Categories reload when none are loaded or when the store came fresh from the server;
        // otherwise only the loader is dismissed.
        if (AppUtils.isNullOrEmpty(categories) || nearestStoreFromServer) {
            loadCategories();
        } else {
            dismissProgress();
        }

        // Records where the store was resolved, so the next distance check measures from this
        // point.
        lastSavedLocation = currentLocation;

        if (null == nearestStore) {
            cartManager.clearCart(activity.getApplicationContext());
            if (directLoading && !hideLocationAtStart) {
                // A non-blank message from bizInfo wins over the built-in string, the same rule
                // used for the closed-store messages below.
                String error = (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNoStoresNearby, true)) ? bizInfo.msgNoStoresNearby : getString(R.string.msg_no_stores_nearby_in_landing);
                showLocationInfo(error, null, false);
            }
            // clear selection
            SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            // Removes the saved store selection from preferences and files, so onCreateView will
            // not restore a store that is no longer valid.
            editor.remove("store_id");
            editor.remove("store_name");
            editor.remove("location_lat");
            editor.remove("location_lng");
            editor.commit();

            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "store.ser");
            AppUtils.deleteFileIfExists(activity.getApplicationContext(), "last_saved_loc.ser");

            savedStore = null;

            if (currentLocation != null) {
                Map<String, Object> params = AppUtils.mapOf(
                        "lat", currentLocation.lat,
                        "lng", currentLocation.lng);
                // Adds the shown address to the analytics event only when the toolbar message view
                // exists.
                if (null != locationMessage) params.put("addr_str", locationMessage.getText().toString());

                AnalyticsHub.track("no-stores-nearby", params);
            }

        } else {
            // show the nudge message
            if (!(BaseApplication.locationNudgeShown.get()) && !addressText.equals("")) {
                if (directLoading){
                    String hint = getResources().getString(R.string.location_nudge_message);
                    showToolTip(addressText, hint);
                    BaseApplication.locationNudgeShown = new AtomicBoolean(true);
                }
            }
            // Only a store fresh from the server is saved; the cached path would save the same
            // data again.
            if (nearestStoreFromServer) {
                SharedPreferences prefs = activity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = prefs.edit();
                editor.putInt("store_id", nearestStore.id);
                editor.putString("store_name", nearestStore.name);
                editor.putString("store_address", nearestStore.address);
                AppUtils.putDouble(editor, "location_lat", currentLocation.lat);
                AppUtils.putDouble(editor, "location_lng", currentLocation.lng);
                editor.commit();

                AppUtils.serialiseToFile(activity.getApplicationContext(), nearestStore, "store.ser");

                // An existing pager is rebuilt on its current tab so its pages get the new store;
                // the category list is replaced later when the fetch finishes.
                if (pagerAdapter != null) initViewPager(viewPager.getCurrentItem());
            }

            AtomicBoolean initialised = BaseApplication.initialised;
            // A store closed by schedule or on its closing day goes to the closed branch; an open
            // store may still be temporarily closed.
            if (!(AppUtils.isStoreClosed(nearestStore)) && !nearestStore.closingDay) {
                if (nearestStore.tempClosed) {
                    Log.d(TAG, "The store [" + nearestStore + "] is temporarily closed right now.");

                    // Once initialised the pickup wording is used, otherwise the delivery wording,
                    // each with a bizInfo override when one is present.
                    if (initialised.get()) {
                        String closedMessage = (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosedTemporary, true)) ? bizInfo.msgNearestStoreClosedTemporary : getString(R.string.msg_store_closed_for_pickup_temp);
                        showLocationInfo(closedMessage, null, false);
                    } else {
                        String closedMessage = (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosedTemporary, true)) ? bizInfo.msgNearestStoreClosedTemporary : getString(R.string.delivery_store_closed_temporarily_error_string);

                        showLocationInfo(closedMessage, null, false);
                    }
                    Date now = new Date();
                    AnalyticsHub.track("nearest-store-closed-temp",
                            AppUtils.mapOf("lat", currentLocation.lat,
                                    "lng", currentLocation.lng,
                                    "store", nearestStore.name,
                                    "date_str", AppUtils.formatDate(now, "yyyy-MM-dd"),
                                    "time_str", AppUtils.formatDate(now, "HH:mm")));
                    return;
                } else {
                    if (initialised.get()) {
                        showLocationInfo("Pickup From:", null, false);
                    } else {
                        showLocationInfo("Delivering to:", null, false);
                    }
                    AnalyticsHub.track("nearest-store-found",
                            AppUtils.mapOf("lat", currentLocation.lat,
                                    "lng", currentLocation.lng,
                                    "store", nearestStore.name));
                }
            } else {
                Log.d(TAG, "The store [" + nearestStore + "] is closed right now.");

                if (initialised.get()) {
                    String closedMessage = (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosed, true)) ? bizInfo.msgNearestStoreClosed : getString(R.string.msg_store_closed_for_pickup);
                    // The closing-day message takes priority over the general closed message.
                    showLocationInfo(nearestStore.closingDay ? getString(R.string.msg_store_closed_for_pickup_today) : closedMessage,
                            null, false);
                } else {
                    String closedMessage = (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosed, true)) ? bizInfo.msgNearestStoreClosed : getString(R.string.delivery_store_closed_error_string);
                    showLocationInfo(nearestStore.closingDay ? getString(R.string.nearest_store_closed_today) : closedMessage,
                            null, false);
                }
                Date now = new Date();
                Map<String, Object> params = AppUtils.mapOf("lat", currentLocation.lat,
                        "lng", currentLocation.lng,
                        "store", nearestStore.name,
                        "date_str", AppUtils.formatDate(now, "yyyy-MM-dd"),
                        "time_str", AppUtils.formatDate(now, "HH:mm"));

                if (null != locationMessage) params.put("addr_str", locationMessage.getText().toString());

                AnalyticsHub.track("nearest-store-closed", params);
            }
        }
    }

    /**
     * Callers reach this only when direct loading is on, which is when onCreateView looks up
     * toolbar and tooltipLayout.
     */
    public final void showToolTip(String title, String message) {
        if (tooltipLayout != null) {
            // Any tooltip already on screen is dismissed first, so only one shows at a time.
            tooltipLayout.dismiss();
        }
        View contentView = getLayoutInflater().inflate(R.layout.tool_tip_layout, null);
        // Converts 20dp to pixels for the left, right and bottom margins of the tooltip content.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(padding, 0, padding, padding);
        contentView.setLayoutParams(params);
        TextView close = (TextView) contentView.findViewById(R.id.change_location);
        TextView tooltipTitle = (TextView) contentView.findViewById(R.id.tooltip_title);
        TextView tooltipMessage = (TextView) contentView.findViewById(R.id.tooltip_text);
        tooltipTitle.setText(title);
        tooltipMessage.setText(message);
        // The change-location button in the tooltip is handled by a listener that holds this
        // fragment.
        close.setOnClickListener(new CartRefreshClickListener(this));

        ToolTip.ToolTipBuilder builder = new ToolTip.ToolTipBuilder(getActivity());
        builder.anchorView = toolbar;
        builder.backgroundColor = getResources().getColor(R.color.tooltip_background);
        builder.gravity = Gravity.BOTTOM;
        builder.pointerSize = 30;
        builder.contentView = contentView;
        ToolTip toolTip = builder.build();
        tooltipLayout.addTooltip(toolTip);
    }

    public final void dismissProgress() {
        // Safe to call at any time: it does nothing without an activity or when no dialog is
        // showing.
        if (getActivity() != null && !getActivity().isFinishing() && progressDialog != null && progressDialog
                .isShowing()) {
            progressDialog.dismiss();
        }
    }

    public final void showLocationInfo(String label, String message, boolean hideFlag) {
        // Returns at once when the activity is finishing, the fragment is detached or the location
        // views were never looked up.
        if (activity.isFinishing() || !isAdded() || locationContainer == null) return;

        // When this returns, locationLabel and locationLoader are not needed, which matters
        // because onCreateView skips looking them up in this mode.
        if (hideLocationAtStart) return;

        // hideFlag hides only the label; the message text stays visible.
        int hide = (hideFlag) ? View.GONE : View.VISIBLE;
        locationLabel.setVisibility(hide);
        locationLoader.setVisibility(View.GONE);
        // A null label or message leaves the current text unchanged.
        if (label != null) {
            locationLabel.setText(label);
        }

        if (locationMessage != null && message != null) {
            locationMessage.setText(message);
        }
    }
    public final void initViewPager(int index) {
        Log.d(TAG, " initViewPager start with index " + index);
        ViewPager pager = (ViewPager) rootView.findViewById(R.id.pager);
        // An index past the end falls back to the first tab; for example, index 5 with 3
        // categories becomes 0.
        if (index >= categories.size()) index = 0;
        // The adapter is created once. Later calls swap in the new categories and store and notify
        // the adapter, so existing page fragments are reused.
        if (null == pagerAdapter) {
            pagerAdapter = new CategoryPagerAdapter(getActivity().getSupportFragmentManager(), categories, nearestStore, cartManager);
        } else {
            pagerAdapter.categories = categories;
            pagerAdapter.store = nearestStore;
            pagerAdapter.notifyDataSetChanged();
            categoriesRefreshed = true;
        }
        pager.setAdapter(pagerAdapter);
        pager.setCurrentItem(index);
        // Keeps up to five pages on each side of the current one alive, so switching between
        // nearby tabs doesn't rebuild them.
        pager.setOffscreenPageLimit(5);
        pager.setPageTransformer(true, new DepthPageTransformer());
        // give the TabLayout the ViewPager
        tabLayout.setupWithViewPager(pager);
        tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        pager.setPageMargin(margin);
        if (!remoteConfig.getBoolean("centre_category_tabs")) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        }

        Log.d(TAG, "Categories refreshed:: " + categoriesRefreshed);
        if (!cartTheme) {
            // In the default theme the tab views TabLayout creates are walked, and each TextView
            // gets the medium font and the selected-text colour.
            ViewGroup tabStrip = (ViewGroup) tabLayout.getChildAt(0);

            for (int i = 0; i < tabStrip.getChildCount(); i++) {
                ViewGroup tab = (ViewGroup) tabStrip.getChildAt(i);

                for (int j = 0; j < tab.getChildCount(); j++) {

                    View tabChildAt = tab.getChildAt(j);
                    if (tabChildAt != null && tabChildAt instanceof TextView) {
                        TextView textView = (TextView) tabChildAt;
                        textView.setTypeface(TypefaceUtils.load(activity.getAssets(), "SecondaryFontMedium.ttf"), Typeface.NORMAL);
                        textView.setTextColor(getResources().getColor(R.color.category_tab_selected_text_clr));
                    }
                }
            }
        } else {
            // In the cart theme each tab gets an inflated custom view with an optional category
            // image and a name, indexed into categories in tab order.
            if (tabLayout.getTabCount() > 0) {
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    Log.d(TAG, " tab image url " + categories.get(i).name + " : " + categories.get(i).imageUrl);
                    LinearLayout tabLayoutInflater = (LinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.tab_layout_custom_view, null);
                    ImageView icon = (ImageView) tabLayoutInflater.findViewById(com.razorpay.R.id.icon);
                    TextView title = (TextView) tabLayoutInflater.findViewById(R.id.text1);
                    if (remoteConfig.getBoolean("show_tab_images_v3")) {
                        icon.setVisibility(View.VISIBLE);
                        // The image shows a preloader drawable while loading and a broken-link
                        // drawable on failure.
                        final CartResetter<Drawable> glideRequest = GlideApp.with(activity).load(categories.get(i).imageUrl);
                        glideRequest.placeholder(R.drawable.preloader);
                        glideRequest.dontAnimate();
                        glideRequest.transition(DrawableTransitionOptions.withCrossFade());
                        glideRequest.error(R.drawable.broken_link);
                        glideRequest.into(icon);
                    } else {
                        icon.setVisibility(View.GONE);
                    }
                    // A remote-config length of -1 means names are shown in full; any other value
                    // shortens them with AppUtils.ellipsize.
                    int maxNameLength = (int) remoteConfig.getLong("category_name_length_in_tab");
                    String catNameInTab = categories.get(i).name;
                    if (maxNameLength != -1) {
                        catNameInTab = AppUtils.ellipsize(catNameInTab, maxNameLength);
                    }
                    title.setText(catNameInTab);

                    // Only the tab at the starting index gets the bold font and selected colour
                    // here; later selection changes go through the tab listener.
                    if (i == index) {
                        title.setTextColor(getResources().getColor(R.color.category_tab_selected_text_clr));
                        title.setTypeface(TypefaceUtils.load(activity.getAssets(), "SecondaryFontBold.ttf"), Typeface.NORMAL);
                    }

                    TabLayout.Tab tab = tabLayout.getTabAt(i);
                    tab.setCustomView(tabLayoutInflater);
                }

            }
            tabLayout.invalidate();
            tabLayout.addOnTabSelectedListener(new CartItemsTabSelectionListener(this));
            viewPager.invalidate();
            // Brings the cart bar back with its bounce when items are already in the cart as the
            // pager is rebuilt.
            if (cartManager != null && cartManager.getItemCount() > 0) {
                cartCountText.setText(String.valueOf(cartManager.getItemCount()));
                if (cartLayout.getVisibility() == View.GONE) {
                    Animation slide_up = AnimationUtils.loadAnimation(activity,
                            R.anim.bounce_up);
                    cartLayout.startAnimation(slide_up);
                    cartLayout.setVisibility(View.VISIBLE);
                }
            }
        }
        // The tab strip is hidden for a single category and shown for an empty list or several
        // categories.
        if (!AppUtils.isNullOrEmpty(categories) && categories.size() <= 1) {
            tabLayout.setVisibility(View.GONE);
        } else {
            tabLayout.setVisibility(View.VISIBLE);
        }
        Log.d(TAG, "ViewPager init complete. Showing categories: " + categories);
    }
}
