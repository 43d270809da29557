/*
 * Runs the app's landing screen: it finds where the user is, resolves the nearest store, and fills
 * the banner, category, featured-item, previous-order, cart-bar and feedback sections. Location
 * comes from a permission prompt, then a GoogleApiClient last-known fix, then an optional
 * reverse-geocode lookup. From there processLatLngForStore either reuses the cached store or asks
 * the server, and handleNearestStoreResult applies the outcome, persists it and triggers the
 * category and featured-item fetches. Server results arrive as Otto events on the @Subscribe
 * methods, so the fragment must be registered on EventBusHolder.bus (in onCreate) before initViews
 * posts or requests anything. Shared state includes several AtomicBoolean guards against duplicate
 * requests, the cached store and location in "store.ser" and "last_saved_loc.ser", and the
 * "shared_pref.no_session" preferences.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationServices;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import com.synnapps.carouselview.CarouselView;
import com.synnapps.carouselview.ViewListener;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.GooglePlace;
import com.quavarex.whitelabel.base.models.Like;
import com.quavarex.whitelabel.base.models.NewtonReorderObject;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.FeaturedItemEvent;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.events.FetchHomeBannersEvent;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.events.FetchOrderDetailEvent;
import com.quavarex.whitelabel.base.models.events.FetchPastOrdersEvent;
import com.quavarex.whitelabel.base.models.events.FetchUserLikesEvent;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.models.network.UserLikesResponse;
import com.quavarex.whitelabel.base.services.network.ExternalApiService;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.CartItemsSearchActivity;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.adapters.NewtonCategoriesAdapterV3;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;
import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.utils.CartItem;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTipLayout;
import com.quavarex.whitelabel.google.places.models.GeoCodeLookupEvent;
import com.quavarex.whitelabel.google.places.models.PlaceSearchEvent;
import com.quavarex.whitelabel.google.places.views.GooglePlacesSearchActivity;

import app.analytics.AnalyticsHub;
import app.ui.listeners2.BannerClickListener;
import app.ui.listeners2.BannerViewListener;
import app.ui.listeners2.CartItemsOpenListener;
import app.ui.listeners2.LocationDisabledDialogListener;
import app.ui.listeners2.LocationPermissionClickListener2;
import app.ui.listeners2.LocationSettingsClickListener2;
import app.ui.listeners2.NewtonFeedbackClickListener;
import app.ui.listeners2.NewtonLandingRefreshListener;
import app.ui.listeners2.NewtonRefreshClickListener;
import app.ui.listeners2.NewtonToggleListener;
import app.ui.listeners2.RatingChangeListener;
import app.ui.listeners2.ReviewOrderOpenListener;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.auth.marker.CartService;
import com.quavarex.whitelabel.commons.utils.tooltip.ToolTip;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Implements the Google API callbacks so the client built in connectGoogleApi reports straight
 * back to this instance, and the category listener so the grid adapter can hand taps back through
 * onCategoryClick.
 */
public class NewtonLandingFragmentV3 extends Fragment implements
     NewtonCategoriesAdapterV3.OnCategoryClickListener,
    GoogleApiClient.ConnectionCallbacks,
    GoogleApiClient.OnConnectionFailedListener{

    public static final String logTag = AppUtils.createLogTag(NewtonLandingFragmentV3.class);

    /**
     * Captured once in onCreate; most methods call into it without a null check, so they rely on
     * onCreate having run while the fragment was attached.
     */
    public Activity hostActivity;
    public View rootView;
    public FirebaseRemoteConfig configManager;
    public Cart cartManager;
    /**
     * Filled in onCreate from the Cart singleton when still null, typed through the CartService
     * interface.
     */
    public CartService sessionManager;

    /**
     * Current category list; onCategoriesFetched compares incoming lists against it and replaces
     * it with a fresh copy on reload, and onCategoryClick passes the whole list to the pager
     * screen.
     */
    public ArrayList<OrderCategory> categories = new ArrayList<>();
    public NewtonCategoriesAdapterV3 categoriesAdapter;

    /**
     * Taken from the latest categories event; handleNearestStoreResult prefers its non-blank
     * closed-store messages and falls back to string resources while it is null.
     */
    public BizInfo bizInfo;

    public List<CartItem> recommendedCartItems = new ArrayList<>();
    public NewtonRecommendedItemAdapter recommendedItemAdapter;

    /**
     * Accumulates one entry per successful order-detail event; cleared in onOrderHistoryFetched
     * and shared by reference with previousOrderAdapter.
     */
    public List<NewtonReorderObject> reorderObjects = new ArrayList<>();
    public NewtonPreviousOrderAdapter previousOrderAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Remote-config keys read here drive which sections show: item_search_enabled,
        // show_banners, show_featured_items, store_cache_expiry_millis and the feedback keys.
        configManager = FirebaseRemoteConfig.getInstance();
        // Registration comes before onCreateView because initViews may post a
        // FetchNearestStoreEvent that this fragment itself subscribes to, and it starts requests
        // whose result events must find a registered subscriber.
        EventBusHolder.bus.register(this);
        if (getActivity() != null) {
            hostActivity = getActivity();
        }

        if (sessionManager == null) {
            sessionManager = Cart.getInstance();
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The search item is only switched to visible when the flag is true; otherwise it keeps
        // whatever visibility the menu resource gives it. Badge and filter are always hidden on
        // this screen.
        inflater.inflate(R.menu.checkout, menu);
        if(configManager.getBoolean("item_search_enabled"))
        {
            menu.findItem(R.id.order_items_search).setVisible(true);
        }
        menu.findItem(R.id.badge).setVisible(false);
        menu.findItem(R.id.filter).setVisible(false);
    }

    @BindView(R.id.landing_location_error)
    public TextView _locationErrorTextView;

    @BindView(R.id.landing_show_all)
    public TextView _landingShowAllTextView;
    @BindView(R.id.landing_categories)
    public RecyclerView _categoriesRecyclerView;
    @BindView(R.id.landing_featured_items)
    public RecyclerView _featuredItemsRecyclerView;
    @BindView(R.id.landing_previous_orders)
    public RecyclerView _previousRecyclerView;

    @BindView(R.id.landing_featured_items_title)
    public TextView _featuredItemsTitleTextView;
    @BindView(R.id.landing_previous_order_title)
    public TextView _previousOrdersTitle;
    @BindView(R.id.landing_feedback_small)
    public LinearLayout _feedbackSmallLinearLayout;
    @BindView(R.id.landing_feedback_date_time)
    public TextView _feedbackDateTimeTextView;
    @BindView(R.id.landing_feedback_close)
    public ImageView _feedbackClose;
    @BindView(R.id.landing_feedback_rating_bar)
    public RatingBar _feedbackRatingBar;

    @BindView(R.id.landing_carousel_view)
    public CarouselView _carouselView;

    @BindView(R.id.cart_item_count)
    public TextView _cartItemCount;
    @BindView(R.id.cart_lay)
    public LinearLayout _cartBottomBar;

    @BindView(R.id.shimmer_text_1)
    public ShimmerLayout _shimmerLayout1;
    @BindView(R.id.shimmer_text_2)
    public ShimmerLayout _shimmerLayout2;
    @BindView(R.id.shimmer_text_3)
    public ShimmerLayout _shimmerLayout3;
    @BindView(R.id.shimmer_text_4)
    public ShimmerLayout _shimmerLayout4;

    @BindView(R.id.landing_root_view)
    public RelativeLayout _relativeRootView;
    @BindView(R.id.landing_swipe_to_refresh)
    public SwipeRefreshLayout _swipeRefreshLayout;

    /**
     * Set just before connectGoogleApi and cleared in onConnected or onConnectionFailed; while
     * true, requestLocation returns at once so a second client is not built.
     */
    public AtomicBoolean connectingToGoogle = new AtomicBoolean(false);
    /**
     * Set when a permission prompt or rationale dialog is raised and cleared at the start of
     * onRequestPermissionsResult; blocks repeated prompts in between.
     */
    public AtomicBoolean permissionRequested = new AtomicBoolean(false);
    /**
     * Guards processLatLngForStore; cleared on its cached-store path and at the end of
     * onNearestStoreFetched for every outcome.
     */
    public AtomicBoolean fetchingStore = new AtomicBoolean(false);
    /**
     * Stops refreshPreviousOrders from issuing a second past-orders request; cleared by
     * hidePreviousOrders or by the first order-detail event.
     */
    public AtomicBoolean fetchingOrders = new AtomicBoolean(false);
    /**
     * When true, forces the category reload and the server store lookup even when cached data
     * looks valid; set by onResume on stale data and cleared at the end of a non-empty
     * onCategoriesFetched.
     */
    public AtomicBoolean forceRefresh = new AtomicBoolean(false);

    /**
     * Set from the last GPS fix in onConnected, replaced by geocoder or place-search results, or
     * built from the event coordinates in onNearestStoreFetched when still null.
     */
    public GooglePlace currentLocation;
    /**
     * Read from "last_saved_loc.ser" in initViews and set to currentLocation in memory by
     * handleNearestStoreResult; the distance between the two decides whether to re-geocode and
     * whether to ask the server for a store.
     */
    public GooglePlace lastSavedLocation;
    public Store nearestStore;
    /**
     * Store loaded from "store.ser"; onNearestStoreFetched compares ids with it, and a different
     * id (or no saved store) clears the cart.
     */
    public Store lastSavedStore;
    public TextView locationMessage;
    public TextView locationLabel;
    public LinearLayout locationMessageContainer;
    /**
     * Shortened address used as the tooltip header; stays empty until a location or address
     * arrives, and handleNearestStoreResult shows the nudge only when it is non-empty.
     */
    public String addressText = "";
    public Toolbar toolbar;
    public ProgressBar locationLoader;

    public ToolTipLayout toolTipLayout;

    public GoogleApiClient googleApiClient;

    /**
     * Set through setLocationSettingShown; while true, requestLocation skips the location-disabled
     * dialog, and the next onResume resets it and forces a full refresh.
     */
    public boolean locationSettingShown = false;
    /**
     * True between onResume and onPause; onOrderDetailFetched drops results that arrive while it
     * is false.
     */
    public boolean screenResumed = false;

    // Static accessors used by the screen's click and refresh listeners.
    public static AtomicBoolean getForceRefresh(NewtonLandingFragmentV3 fragment) {
        return fragment.forceRefresh;
    }

    /**
     * Re-runs initViews, which rebuilds every adapter, restarts the shimmers and starts the
     * location or store flow again.
     */
    public static void reloadViews(NewtonLandingFragmentV3 fragment) {
        fragment.initViews();
    }

    public static Activity getHostActivity(NewtonLandingFragmentV3 fragment) {
        return fragment.hostActivity;
    }

    public static ArrayList<OrderCategory> getCategories(NewtonLandingFragmentV3 fragment) {
        return fragment.categories;
    }

    public static void launchPlacesSearch(NewtonLandingFragmentV3 fragment) {
        fragment.openPlacesSearch();
    }

    public static Cart getCartManager(NewtonLandingFragmentV3 fragment) {
        return fragment.cartManager;
    }

    public static ToolTipLayout getToolTipLayout(NewtonLandingFragmentV3 fragment) {
        return fragment.toolTipLayout;
    }

    public static FirebaseRemoteConfig getConfigManager(NewtonLandingFragmentV3 fragment) {
        return fragment.configManager;
    }

    /**
     * Returns the value it stored so a caller can set the flag and use the result in the same
     * expression.
     */
    public static boolean setLocationSettingShown(NewtonLandingFragmentV3 fragment, boolean shown) {
        fragment.locationSettingShown = shown;
        return shown;
    }

    /**
     * Rebuilds every section and restarts loading; called from onCreateView, from onResume when
     * data is stale, and through reloadViews. Adapters are recreated, so items already shown are
     * dropped until the new results arrive.
     */
    public final void initViews() {

        // The toolbar and tooltip container belong to the host activity's layout, not this
        // fragment's, so they are looked up on hostActivity rather than rootView.
        toolbar = (Toolbar) hostActivity.findViewById(R.id.toolbar);
        locationMessageContainer = (LinearLayout) toolbar.findViewById(R.id.loc_msg_container);
        locationLabel = (TextView) toolbar.findViewById(R.id.loc_lbl);
        locationMessage = (TextView) toolbar.findViewById(R.id.loc_msg);
        locationLoader = (ProgressBar) toolbar.findViewById(R.id.location_loader);

        toolTipLayout = (ToolTipLayout) hostActivity.findViewById(R.id.tooltip_container);

        // With banners enabled, the shimmer placeholder runs and the carousel stays hidden until
        // onBannerFetched swaps them.
        if (configManager.getBoolean("show_banners")) {
            _shimmerLayout1.startShimmerAnimation();
            _shimmerLayout1.setVisibility(View.VISIBLE);
            _carouselView.setVisibility(View.GONE);
        } else {
            _shimmerLayout1.stopShimmerAnimation();
            _shimmerLayout1.setVisibility(View.GONE);
            _carouselView.setVisibility(View.GONE);
        }

        if (configManager.getBoolean("show_featured_items")) {
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this.hostActivity, LinearLayoutManager.HORIZONTAL, false);
            _featuredItemsRecyclerView.setLayoutManager(linearLayoutManager);
            // Any earlier adapter is taken off the bus before being replaced, as onDestroy does
            // for the current one, so repeated initViews calls do not leave old adapters receiving
            // events.
            if (recommendedItemAdapter != null) {
                EventBusHolder.bus.unregister(recommendedItemAdapter);
            }
            recommendedItemAdapter = new NewtonRecommendedItemAdapter(hostActivity, this);
            _featuredItemsRecyclerView.setAdapter(recommendedItemAdapter);
            _shimmerLayout2.startShimmerAnimation();
            _shimmerLayout2.setVisibility(View.VISIBLE);
            _featuredItemsRecyclerView.setVisibility(View.GONE);
        } else {
            _featuredItemsRecyclerView.setVisibility(View.GONE);
            _featuredItemsTitleTextView.setVisibility(View.GONE);
            _shimmerLayout2.setVisibility(View.GONE);
            _shimmerLayout2.stopShimmerAnimation();
        }

        // A two-column grid with nested scrolling off, so the grid scrolls together with the
        // surrounding layout rather than on its own.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(hostActivity, 2);
        _categoriesRecyclerView.setLayoutManager(gridLayoutManager);
        _categoriesRecyclerView.setNestedScrollingEnabled(false);
        categoriesAdapter = new NewtonCategoriesAdapterV3(hostActivity);
        _categoriesRecyclerView.setAdapter(categoriesAdapter);
        // Set after construction; taps reach onCategoryClick on this fragment.
        categoriesAdapter.listener = this;
        // Category shimmer keeps running until onCategoriesFetched, which stops it even for an
        // empty result.
        _shimmerLayout3.startShimmerAnimation();
        _shimmerLayout3.setVisibility(View.VISIBLE);
        _categoriesRecyclerView.setVisibility(View.GONE);

        LinearLayoutManager previousOrdersLayoutManager = new LinearLayoutManager(this.hostActivity, LinearLayoutManager.HORIZONTAL, false);
        _previousRecyclerView.setLayoutManager(previousOrdersLayoutManager);
        previousOrderAdapter = new NewtonPreviousOrderAdapter(hostActivity);
        _previousRecyclerView.setAdapter(previousOrderAdapter);

        // Needs previousOrderAdapter to exist already, because the order-detail callbacks it
        // triggers write into that adapter.
        refreshPreviousOrders();

        // Cached location and store from earlier runs; later code treats null as nothing cached,
        // which forces a server lookup in processLatLngForStore.
        lastSavedLocation = AppUtils.readObjectFromFile(BaseApplication.appContext, "last_saved_loc.ser", GooglePlace.class);
        lastSavedStore = AppUtils.readObjectFromFile(BaseApplication.appContext, "store.ser", Store.class);
        Log.i(logTag, "onCreateView | last saved location:: " + lastSavedLocation);
        Log.i(logTag, "onCreateView | last saved store:: " + lastSavedStore);
        previousOrderAdapter.store = lastSavedStore;

        // Once the application is initialised, its store is posted straight away as if the server
        // had returned it, skipping the permission and GPS flow; otherwise location resolution
        // starts.
        if (BaseApplication.initialised.get()) {
            final Store store = BaseApplication.store;
            FetchNearestStoreEvent evt = new FetchNearestStoreEvent();
            evt.lat = store.lat;
            evt.lng = store.lng;
            evt.nearestStore = store;
            EventBusHolder.bus.post(evt);
        } else {
            requestLocation();
        }

        _landingShowAllTextView.setOnClickListener(new CartItemsOpenListener(this));
        locationMessageContainer.setOnClickListener(new NewtonToggleListener(this));
        _cartBottomBar.setOnClickListener(new ReviewOrderOpenListener(this));

        // On a rebuild with a non-empty cart, the count is shown, and the bar bounces in only if
        // it was hidden, so an already visible bar does not animate again.
        if (cartManager != null && Cart.instance.itemCount > 0) {
            String txt = String.valueOf(cartManager.getItemCount());
            _cartItemCount.setText(txt);
            if(_cartBottomBar.getVisibility() == View.GONE) {
                Animation bounceAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.bounce_up);
                _cartBottomBar.startAnimation(bounceAnimation);
                _cartBottomBar.setVisibility(View.VISIBLE);
            }
        }

        // lets read last saved store to check if there is any store setup
        SharedPreferences sp = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // nearestStore is restored from the serialised file only when a store id was also
        // committed to preferences by handleNearestStoreResult.
        if (sp.contains("store_id")) {
            nearestStore = AppUtils.readObjectFromFile(BaseApplication.appContext, "store.ser", Store.class);
        }
        // The banners arrive later in onBannerFetched.
        GeneralApiService.requestHomePageBanners();
    }

    /**
     * Builds the toolbar label as HTML. Masking with 0x00ffffff drops the alpha byte, so
     * 0xFF1A2B3C becomes "1a2b3c" and is written as color "#1a2b3c". When pickup is enabled,
     * "delivery" is bold in the toolbar color and "pickup" follows in the secondary color;
     * otherwise only the bold delivery title is shown. Used when the application is not
     * initialised.
     */
    public final void updateLocationLabel() {
        String primaryColorInHex = Integer.toHexString(ContextCompat.getColor(hostActivity, R.color.toolbar_txt_color) & 0x00ffffff);
        String secondaryColorInHex = Integer.toHexString(ContextCompat.getColor(hostActivity, R.color.secondary_text_light) & 0x00ffffff);
        String deliveryMsg = "<b><font color=\"#" + primaryColorInHex + "\">" + getString(R.string.newton_landing_screen_delivery_title) + "</font></b>"
                +"&nbsp;&nbsp;<font color=\"#" + secondaryColorInHex + "\">" + getString(R.string.newton_landing_screen_pickup_title);

        String deliveryUnselectedMsg = "<b><font color=\"#" + primaryColorInHex + "\">" + getString(R.string.newton_landing_screen_delivery_title) + "</font></b>";
        boolean pickupEnabled = hostActivity.getSharedPreferences("shared_pref.pickup_enabled", Context.MODE_PRIVATE).getBoolean("sp.pickup.enabled", false);
        if(pickupEnabled && locationLabel != null)
        {
            locationLabel.setText(Html.fromHtml(deliveryMsg));
        }
        else if(locationLabel != null)
        {
            locationLabel.setText(Html.fromHtml(deliveryUnselectedMsg));
        }
    }

    /**
     * Same label with the emphasis reversed: pickup bold in the primary color and delivery in the
     * secondary color. Used when BaseApplication.initialised is true. With pickup disabled it
     * falls back to the plain delivery title, just like updateLocationLabel.
     */
    public final void updateLocationLabelWithPickup() {
        String primaryColorInHex = Integer.toHexString(ContextCompat.getColor(hostActivity, R.color.toolbar_txt_color) & 0x00ffffff);
        String secondaryColorInHex = Integer.toHexString(ContextCompat.getColor(hostActivity, R.color.secondary_text_light) & 0x00ffffff);
        String deliveryMsg = "<font color=\"#" + secondaryColorInHex + "\">" + getString(R.string.newton_landing_screen_delivery_title) + "</font>"
                +"&nbsp;&nbsp;<b><font color=\"#" + primaryColorInHex + "\">" + getString(R.string.newton_landing_screen_pickup_title) + "</font></b>";

        String deliveryUnselectedMsg = "<b><font color=\"#" + primaryColorInHex + "\">" + getString(R.string.newton_landing_screen_delivery_title) + "</font></b>";
        boolean pickupEnabled = hostActivity.getSharedPreferences("shared_pref.pickup_enabled", Context.MODE_PRIVATE).getBoolean("sp.pickup.enabled", false);

        if(pickupEnabled && locationLabel != null)
        {
            locationLabel.setText(Html.fromHtml(deliveryMsg));
        }
        else if(locationLabel != null)
        {
            locationLabel.setText(Html.fromHtml(deliveryUnselectedMsg));
        }
    }

    /**
     * Each call passes at most one gate before returning: permission, then the location-services
     * switch, then Play Services availability. A later callback (permission result, dialog
     * listener, onConnected) calls back in to go further.
     */
    public final void requestLocation() {
        // Both guards stop a second permission prompt or a second GoogleApiClient while one is
        // pending. permissionRequested is reset in onRequestPermissionsResult, and
        // connectingToGoogle is reset in onConnected or onConnectionFailed.
        if (connectingToGoogle.get()) {
            Log.d(logTag, "Already connecting to Google.");
            return;
        }

        if (permissionRequested.get()) {
            Log.d(logTag, "Already requested permission.");
            return;
        }

        if (ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            Log.w(logTag, "No location permission");
            // Set before either branch so that a second call made while the dialog or system
            // prompt is open returns early.
            permissionRequested.set(true);
            // Should we show an explanation?
            if (ActivityCompat.shouldShowRequestPermissionRationale(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION)) {
                Log.w(logTag, "Showing explanation");
                // The rationale dialog has no negative button; its accept action is handled by
                // LocationPermissionClickListener2.
                AppUtils.showAlertDialog(
                    hostActivity,
                    getString(R.string.permission_required_alert_title),
                    getString(R.string.permission_required_location_message),
                    hostActivity.getString(R.string.accept_alert_action_title),
                    new LocationPermissionClickListener2(this),
                        null,
                        null
                );
            } else {
                Log.w(logTag, "Requesting permission...");
                // No explanation needed, we can request the permission.
                requestPermissions(
                    new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                    101
                );
            }
            return;
        }
        // The settings dialog is offered only while locationSettingShown is false; once it has
        // been shown, a still-disabled location goes on to the Play Services step.
        if (AppUtils.isLocationDisabled(BaseApplication.appContext) && !locationSettingShown) {
            AppUtils.showAlertDialog(hostActivity,
                    getString(R.string.enable_location_setting_alert_title),
                    getString(R.string.enable_location_setting_alert_msg),
                    hostActivity.getString(R.string.accept_alert_action_title),
                    new LocationSettingsClickListener2(this),
                    hostActivity.getString(R.string.cancel_alert_action_title),
                    new LocationDisabledDialogListener(this));
            return;
        }
        GoogleApiAvailability googleApiAvailability = GoogleApiAvailability.getInstance();
        int status = googleApiAvailability.isGooglePlayServicesAvailable(hostActivity);
        // The flag is set before connecting so that a call arriving during the asynchronous
        // connect returns early. A recoverable error shows Google's dialog with request code 999;
        // an unrecoverable one does nothing, and both flags stay false so a later call can retry.
        if (status == ConnectionResult.SUCCESS) {
            connectingToGoogle.set(true);
            connectGoogleApi();
        } else if (GooglePlayServicesUtil.isUserRecoverableError(status)) {
            Dialog errorDialog = googleApiAvailability.getErrorDialog(hostActivity, status, 999);
            errorDialog.show();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        // Without this, onCreateOptionsMenu is not called for the fragment.
        setHasOptionsMenu(true);
        rootView = inflater.inflate(R.layout.fragment_newton_landing_fragment_v3, container, false);
        // Binding must come before initViews, which touches the bound views immediately.
        ButterKnife.bind(this, rootView);
        // Assigned before initViews, which reads cartManager to decide whether to show the cart
        // bar.
        cartManager = Cart.getInstance();
        initViews();

        _swipeRefreshLayout.setOnRefreshListener(new NewtonLandingRefreshListener(this));
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Order-detail results are accepted from this point on.
        screenResumed = true;
        if (hostActivity != null) {
            locationMessageContainer.setVisibility(View.VISIBLE);
            cartManager = Cart.getInstance();

            // The delivery or pickup label is shown only when a store has been saved to
            // "store.ser".
            if(AppUtils.fileExists(BaseApplication.appContext,"store.ser"))
            {
                locationLabel.setVisibility(View.VISIBLE);
            }
        }

        long delta = configManager.getLong("store_cache_expiry_millis");
        // A refresh is forced if the location-settings dialog was shown (the user may have changed
        // the setting meanwhile) or if the cached store is stale for the configured expiry.
        // Without forceRefresh, the cached store would be reused and the categories kept as they
        // are.
        if (locationSettingShown || (lastSavedStore != null && lastSavedStore.isCachedDataStale(delta))) {
            Log.d(logTag, "onResume: Data is stale, forcing refresh.");
            locationSettingShown = false;
            forceRefresh.set(true);
            initViews();
        }

        boolean feedbackEnabled = configManager.getBoolean("enable_post_order_feedback");
        long secondsToElapse = configManager.getLong("time_to_elapse_for_feebdack_secs");
        Log.d(logTag, "Feedback collection enabled:: " + feedbackEnabled);
        Log.d(logTag, "Time to elapse for feedback:: " + secondsToElapse);
        // The prompt needs the feature flag and a saved last order; every other path hides the
        // panel.
        if (feedbackEnabled && AppUtils.fileExists(hostActivity, "last_order.ser")) {
            Order lastOrder = AppUtils.readObjectFromFile(hostActivity, "last_order.ser", Order.class);
            if (lastOrder != null) {
                long elapsed = System.currentTimeMillis() - lastOrder.created.getTime() ;
                Log.d(logTag,  "Time elapsed since last order=" + elapsed);
                // Integer division truncates to whole seconds. With a threshold of 1800, an order
                // 2,700,000 ms old gives 2700 and the panel shows, while 1,800,999 ms gives 1800,
                // which is not greater, so it stays hidden.
                if (elapsed / 1000 > secondsToElapse) {
                    _feedbackSmallLinearLayout.setVisibility(View.VISIBLE);
                    String dateTimeTxt = AppUtils.formatDate(lastOrder.created, "dd MMM");
                    _feedbackDateTimeTextView.setText(dateTimeTxt);
                    _feedbackClose.setOnClickListener(new NewtonFeedbackClickListener(this));
                    // The rating resets to zero each time the panel is shown; the listener
                    // receives lastOrder so it can tie the rating to that order.
                    _feedbackRatingBar.setRating(0.0f);
                    _feedbackRatingBar.setOnRatingBarChangeListener(new RatingChangeListener(this, lastOrder));
                } else {
                    _feedbackSmallLinearLayout.setVisibility(View.GONE);
                }
            } else {
                _feedbackSmallLinearLayout.setVisibility(View.GONE);
            }
        } else {
            _feedbackSmallLinearLayout.setVisibility(View.GONE);
        }
    }


    @Override
    public void onPause() {
        super.onPause();
        // From here, order details that arrive are ignored until the next onResume.
        screenResumed = false;
    }

    public void onDestroy() {
        super.onDestroy();
        // Both the fragment and the featured-item adapter come off the bus, so neither receives
        // events after the fragment is gone.
        EventBusHolder.bus.unregister(this);
        if (recommendedItemAdapter != null) {
            EventBusHolder.bus.unregister(recommendedItemAdapter);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Log.d(logTag, "onOptionsItemSelected");
        // Every branch returns false, so the item is still open to normal menu processing after
        // the action runs here.
        switch (item.getItemId()) {
            case android.R.id.home:
                this.hostActivity.onBackPressed();
                return false;
            case R.id.order_items_search:
                hostActivity.startActivity(new Intent(hostActivity, CartItemsSearchActivity.class));
                return false;
            default:
                Log.w(logTag, "No option found for menu:: " + item.getItemId());
                return false;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A positive result for 1122 deletes "last_order.ser", which also stops onResume from
        // showing the feedback panel for that order.
        if (requestCode == 1122) {
            if(resultCode == Activity.RESULT_OK){
                Log.d(logTag, "User agreed to add as new order");
                AppUtils.deleteFileIfExists(hostActivity, "last_order.ser");
            }
        } else if(requestCode == 9876){
            if (resultCode == Activity.RESULT_OK) {
                // For 9876 the returned item is added to the cart under its own category and
                // tracked as a recommended add of quantity 1. A failure in addItem or tracking is
                // only logged, so the screen keeps running without the item in the cart.
                OrderItem item = (OrderItem) data.getSerializableExtra("item");
                OrderCategory cat = item.getCategory();
                try {
                    cartManager.addItem(cat, item);
                    Map<String,Object> eventData = AppUtils.mapOf("order_item", item, "category_name", item.getCategory().name, "is_recommended", true, "quantity", 1);
                    AnalyticsHub.track("ADD_TO_CART", eventData);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.e(logTag,  Log.getStackTraceString(e));
                }
            }
        }
    }

    @Subscribe
    public void onOrderHistoryFetched(FetchPastOrdersEvent evt) {
        Log.d(logTag, "onOrderHistoryFetched");
        if (evt.orders != null && evt.orders.size() > 0) {
            int count = 0;
            for (int i = 0; i < evt.orders.size(); i++) {
                OrderStatusV2 order = evt.orders.get(i);
                String status = order.currentState;
                if (!status.equals("expired") && !status.equals("cancelled") && count < 3) {
                    String hdr = AppUtils.getAuthHeader(BaseApplication.appContext, true);
                    int orderID = order.id.intValue();
                    OrderingApiService.fetchOrderDetails2(hdr, orderID);
                    count++;
                }
            }
            // The list is cleared so the detail events rebuild it from empty instead of appending
            // to the previous round.
            reorderObjects.clear();
            // When every order was expired or cancelled, no detail event will come, so the section
            // is hidden here and the fetch flag is released.
            if (count == 0) {
                hidePreviousOrders();
            }
        } else {
            // No orders, or a network error.
            hidePreviousOrders();
        }

    }

    /** No past order to show: the fetch is over and the section is hidden. */
    private void hidePreviousOrders() {
        // Clearing the flag lets the next refreshPreviousOrders start a new request.
        fetchingOrders.set(false);
        _shimmerLayout4.stopShimmerAnimation();
        _shimmerLayout4.setVisibility(View.GONE);
        _previousRecyclerView.setVisibility(View.GONE);
        _previousOrdersTitle.setVisibility(View.GONE);
    }

    @Subscribe
    public void onOrderDetailFetched(FetchOrderDetailEvent evt) {
        if (!evt.networkError) {
            if(screenResumed) {
                NewtonReorderObject newtonReorderObject = new NewtonReorderObject();
                newtonReorderObject.orderDetails = evt.orderData.order;
                reorderObjects.add(newtonReorderObject);
                previousOrderAdapter.reorderObjects = reorderObjects;
                previousOrderAdapter.notifyDataSetChanged();
                _shimmerLayout4.stopShimmerAnimation();
                _shimmerLayout4.setVisibility(View.GONE);
                _previousRecyclerView.setVisibility(View.VISIBLE);
            }
        }
        fetchingOrders.set(false);

    }

    @Subscribe
    public void onStoreSelectedThroughMap(StoreLocationSetEvent event) {
        Log.d(logTag, "onStoreSelectedThroughMap");
        updateLocationLabel();
        _locationErrorTextView.setVisibility(View.GONE);
        locationMessage.setText(event.currStore.name);
        FetchNearestStoreEvent e = new FetchNearestStoreEvent();
        e.nearestStore = event.currStore;
        e.lat = event.userLocationLat;
        e.lng = event.userLocationLng;
        onNearestStoreFetched(e);
    }

    @Subscribe
    public void onCartChange(CartChangeEvent evt) {
        Log.i(logTag, "onCartChange: received from=" + evt.src + ", count=" + evt.cartCount);
        if (rootView != null) {
            int count = (evt.cartCount > 0 ? evt.cartCount : 0);
            String txt = Integer.toString(count);
            Log.i(logTag, "onCartChange: on cart change " + count);
            if (count > 0) {
                if (_cartBottomBar.getVisibility() == View.GONE) {
                    Animation bounceAnimation = AnimationUtils.loadAnimation(hostActivity, R.anim.bounce_up);
                    _cartBottomBar.startAnimation(bounceAnimation);
                }
                _cartBottomBar.setVisibility(View.VISIBLE);
                _cartItemCount.setText(txt);
            } else {
                _cartItemCount.setText(txt);
                _cartBottomBar.clearAnimation();
                _cartBottomBar.setVisibility(View.GONE);
                // emptying quantities if cart is empty
                if(recommendedItemAdapter != null)
                {
                    List<CartItem> items = recommendedItemAdapter.getCartItems();
                    for(CartItem outer: items)
                    {
                        outer.setQuantity(0);
                    }
                    recommendedItemAdapter.setCartItems(items);
                }
            }
            Log.i(logTag, "counter Badge changed to " + count);
            restoreCartQuantities(evt.cart);
        }
    }

    @Subscribe
    public void onReOrderResponse(ReOrderEvent evt){
        Log.d(logTag, "onReOrderResponse");
        // The reorder result reaches the adapter only while the fragment is visible; otherwise it
        // is dropped.
        if(isVisible()){
            previousOrderAdapter.onReOrderEvent(evt);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        Log.d(logTag, "Request permission called back for code:: " + requestCode);
        // Reset first so that the requestLocation call below is not blocked by the earlier
        // request.
        permissionRequested.set(false);
        switch (requestCode) {
            case 101: {
                // An empty grantResults array (the prompt was dismissed) counts as a denial and
                // shows the connectivity message.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    // The retry now passes the permission check and moves on to the settings and
                    // Play Services steps.
                    requestLocation();
                    _locationErrorTextView.setVisibility(View.GONE);
                } else {
                    _locationErrorTextView.setVisibility(View.VISIBLE);
                    _locationErrorTextView.setText(getString(R.string.newton_screen_check_your_connectivity));
                }
            }
        }
    }

    @Subscribe
    public void onCategoriesFetched(FetchCategoriesEvent evt) {
        Log.d(logTag,"onCategoriesFetched callback. Categories:: " + evt.categories);

        // The shimmer stops before the empty check, so an empty or failed result still reveals the
        // (empty) grid; in that case bizInfo and forceRefresh are left unchanged.
        _shimmerLayout3.stopShimmerAnimation();
        _shimmerLayout3.setVisibility(View.GONE);
        _categoriesRecyclerView.setVisibility(View.VISIBLE);

        if (AppUtils.isNullOrEmpty(evt.categories)) {
            return;
        }
        boolean reload = false;
        // A reload happens on a size change, on a forced refresh, or when any incoming category is
        // missing by equals. With current [A, B], incoming [B, A] causes no reload, while [A, C]
        // does, because C is missing.
        if (categories == null || evt.categories.size() != categories.size() || forceRefresh.get()) {
            reload = true;
        } else {
            for (OrderCategory cat : evt.categories) {
                if (!categories.contains(cat)) {
                    reload = true;
                    break;
                }
            }
        }
        bizInfo = evt.bizInfo;
        if (reload) {
            // The fragment keeps its own copy, while the adapter receives the event's list
            // directly.
            categories = new ArrayList<>();
            categories.addAll(evt.categories);
            categoriesAdapter.categories = evt.categories;
            categoriesAdapter.notifyDataSetChanged();
        }
        // Re-applies the toolbar label that matches the current mode, because initialisation may
        // have changed since the last render.
        if(BaseApplication.initialised.get()) {
            updateLocationLabelWithPickup();
        } else {
            updateLocationLabel();
        }
        // The forced refresh counts as done once a non-empty category list has been applied.
        forceRefresh.set(false);
    }

    @Subscribe
    public void onFeaturedItemFetch(FeaturedItemEvent evt)
    {
        if(!evt.networkError)
        {
            if (configManager.getBoolean("show_featured_items")) {
                _featuredItemsRecyclerView.setVisibility(View.VISIBLE);
                _shimmerLayout2.setVisibility(View.GONE);
                _shimmerLayout2.stopShimmerAnimation();
                recommendedCartItems = new ArrayList<>();
                recommendedCartItems.addAll(evt.recommendItems);
                if (recommendedCartItems.size() != 0) {
                    // The adapter gets the items before the likes requests go out, because
                    // onLikesFetched reads the adapter's list to mark liked items.
                    recommendedItemAdapter.setCartItems(recommendedCartItems);
                    _featuredItemsRecyclerView.setVisibility(View.VISIBLE);
                    _featuredItemsTitleTextView.setVisibility(View.VISIBLE);
                    for (int i = 0; i < recommendedCartItems.size(); i++) {

                        final String itemID = "" + recommendedCartItems.get(i).getId();
                        String hdr = AppUtils.getAuthHeader(BaseApplication.appContext, true);
                        // Likes are requested one item at a time, and only for a logged-in user.
                        if (AppUtils.isUserLoggedIn(hostActivity)) {
                            UserInfoApiService.fetchUserLikes(hdr, itemID);
                        }
                    }
                    // Quantities are restored from the current cart so items already in it show
                    // their counts.
                    restoreCartQuantities(cartManager.getItems());
                } else {
                    _featuredItemsTitleTextView.setVisibility(View.GONE);
                    _featuredItemsRecyclerView.setVisibility(View.GONE);
                }
            }
            else
            {
                _featuredItemsRecyclerView.setVisibility(View.GONE);
                _featuredItemsTitleTextView.setVisibility(View.GONE);
                _shimmerLayout2.setVisibility(View.GONE);
                _shimmerLayout2.stopShimmerAnimation();

            }
        } else {
            Toast.makeText(hostActivity, getString(R.string.connection_error_please_check_connection), Toast.LENGTH_SHORT).show();
        }

    }
    @Subscribe
    public void onLikesFetched(FetchUserLikesEvent evt) {
        Log.d(logTag,"onLikesFetched");
        // Every featured item whose id matches a liked item is marked as liked, and the list is
        // pushed back to the adapter. Items are never unmarked here, and errors or empty responses
        // change nothing.
        if (!evt.isError) {
            UserLikesResponse response = evt._likesResponse;
            if(response != null) {
                ArrayList<Like> likes = response.likes;
                if( likes != null) {
                    List<CartItem> citems = recommendedItemAdapter.getCartItems();
                    if (citems != null) {
                        for (Like like : likes) {
                            for (CartItem citem : citems) {
                                if (citem.getId() == like.item.id) {
                                    citem.setUserLiked(true);
                                }
                            }
                        }
                        recommendedItemAdapter.setCartItems(citems);
                    }
                }

            }
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent e) {
        // Logout and login both re-run refreshPreviousOrders, which shows or hides the section
        // according to the new login state.
        Log.i(logTag,"User logout completed. State: " + e.done + "\nFetching Location again");
        refreshPreviousOrders();
    }

    @Subscribe
    public void onLogin(LoginEvent e) {
        refreshPreviousOrders();
    }

    @Subscribe
    public void onBannerFetched(FetchHomeBannersEvent e) {
        // With banners enabled, the carousel replaces the shimmer. An error, null response or
        // empty image list hides both, so no empty carousel is left on screen.
        if (configManager.getBoolean("show_banners")) {
            _carouselView.setVisibility(View.VISIBLE);
            _shimmerLayout1.setVisibility(View.GONE);
            _shimmerLayout1.stopShimmerAnimation();
            if(! e.isError && e.homeBannersResponse != null && !AppUtils.isNullOrEmpty(e.homeBannersResponse.images)){
                List banners = e.homeBannersResponse.images;
                Log.i(logTag, "Banners are fetched - count : " + banners.size());
                // BannerViewListener builds each page from the banner list, and the page count
                // equals the number of banners.
                ViewListener viewListener = new BannerViewListener(this, banners);
                _carouselView.setViewListener(viewListener);
                _carouselView.setPageCount(banners.size());
            } else {
                _carouselView.setVisibility(View.GONE);
                _shimmerLayout1.setVisibility(View.GONE);
                _shimmerLayout1.stopShimmerAnimation();
            }
            // The click listener is attached whenever banners are enabled, even when the carousel
            // has just been hidden.
            _carouselView.setOnClickListener(new BannerClickListener(this));
        } else {
            _carouselView.setVisibility(View.GONE);
            _shimmerLayout1.setVisibility(View.GONE);
            _shimmerLayout1.stopShimmerAnimation();

        }
    }

    public final void refreshPreviousOrders() {
        // For a logged-in user the shimmer and title are shown at once, but a request is sent only
        // if none is in flight. A logged-out user gets the whole section hidden.
        if (AppUtils.isUserLoggedIn(BaseApplication.appContext)) {
            _shimmerLayout4.startShimmerAnimation();
            _shimmerLayout4.setVisibility(View.VISIBLE);
            _previousRecyclerView.setVisibility(View.GONE);
            _previousOrdersTitle.setVisibility(View.VISIBLE);
            if(!fetchingOrders.get()) {
                fetchingOrders.set(true);
                String hdr = AppUtils.getAuthHeader(hostActivity, true);
                OrderingApiService.fetchPastOrdersV2(hdr);
            }
        } else {
            _shimmerLayout4.stopShimmerAnimation();
            _shimmerLayout4.setVisibility(View.GONE);
            _previousRecyclerView.setVisibility(View.GONE);
            _previousOrdersTitle.setVisibility(View.GONE);
        }
    }

    @Override
    public void onConnected(Bundle bundle) {
        Log.i(logTag, "Google Api connected");
        // Cleared first so that the requestLocation calls below and later are not blocked.
        connectingToGoogle.set(false);
        // Permission is checked again because it may have been revoked while connecting;
        // requestLocation then restarts the prompt.
        if (ActivityCompat.checkSelfPermission(hostActivity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            requestLocation();
            return;
        }
        Location location = LocationServices.FusedLocationApi.getLastLocation(googleApiClient);
        SharedPreferences sp = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        // "Address not available" is the fallback when no location name has been saved, and the
        // comparison below treats it as "no address yet".
        String addressText = sp.getString("location_name", "Address not available");
        // Needs a last-known fix and an attached fragment, since getString below requires one.
        if (location != null && isAdded()) {
            double lat = location.getLatitude(), lng = location.getLongitude();
            currentLocation = new GooglePlace(lat, lng);
            double distance = currentLocation.distanceTo(lastSavedLocation);
            Log.d(logTag, "onConnected | Got location:: " + currentLocation);
            Log.d(logTag, "onConnected | Distance b/w current and last saved location:: " + distance);
            // beyond the distance threshold or no saved address: look the address up
            if (distance > 200.0 || addressText.equals("Address not available")) {
                if(locationMessage!=null)
                locationMessage.setText(getString(R.string.waiting_for_address_string));
                double latitude = lat, longitude = lng;
                ExternalApiService.searchLatLngAddress(latitude, longitude);
            } else {
                Log.w(logTag, "onConnected | 1-Distance from last saved location less than threshold. No address lookup.");
                if(locationMessage != null)
                locationMessage.setText(addressText);
                this.addressText = AppUtils.truncateAfterSecondComma(addressText);
            }
            // The store lookup starts on both branches without waiting for the address lookup.
            processLatLngForStore();
        } else {
            Crashlytics.log(Log.ERROR, logTag, "Last known location was not found.");
            // Without a fix there is no store, so categories and featured items are requested with
            // store id -1.
            nearestStore = null;
            fetchFeaturedItems();
        }
    }

    /**
     * Decides whether the cached store can be reused for the current location. The fetchingStore
     * guard lets only one lookup run at a time; it is cleared on the cached path below or in
     * onNearestStoreFetched.
     */
    public final void processLatLngForStore() {
        if (fetchingStore.get()) {
            Log.w(logTag, "Already fetching store. Ignoring request.");
            return;
        }
        fetchingStore.set(true);
        double distance = currentLocation.distanceTo(lastSavedLocation);
        Log.d(logTag, "processLatLngForStore | 2-Distance b/w current and last saved location:: " + distance);
        Log.d(logTag, "processLatLngForStore | Last saved store:: " + lastSavedStore);
        long delta = configManager.getLong("store_cache_expiry_millis");
        if(BaseApplication.initialised.get()) {
            updateLocationLabelWithPickup();
            _locationErrorTextView.setVisibility(View.GONE);
        } else {
            updateLocationLabel();
            _locationErrorTextView.setVisibility(View.GONE);
        }

        // The server is asked when the user has moved more than 200 from the last saved location,
        // when no store is cached, when the cache is stale, or on a forced refresh. Otherwise the
        // cached store is applied with justFetched false, so categories are fetched only if none
        // are loaded.
        if (distance > 200 || lastSavedStore == null || lastSavedStore.isCachedDataStale(delta) || forceRefresh.get()) {
            String hdr = AppUtils.getAuthHeader(hostActivity, false);
            OrderingApiService.fetchNearestStore(hdr, currentLocation.lat, currentLocation.lng);
            Log.d(logTag, "processLatLngForStore: Checking for stores");
        } else {
            Log.w(logTag, "processLatLngForStore | Distance is less than threshold. Not fetching nearest store from srvr.");
            fetchingStore.set(false);
            nearestStore = lastSavedStore;
            handleNearestStoreResult(false);
        }
    }

    @Subscribe
    public void onNearestStoreFetched(FetchNearestStoreEvent evt) {
        Log.i(logTag, "onNearestStoreFetched: " + evt);
        nearestStore = evt.nearestStore;
        if (currentLocation == null) {
            // When the event came straight from initViews or the map, GPS was skipped, so the
            // store's or the event's coordinates serve as the current location.
            currentLocation = new GooglePlace(evt.lat, evt.lng);
        }

        boolean forceRest = true;
        AtomicBoolean isInitialised = BaseApplication.initialised;
        if (nearestStore != null) {
            if (isInitialised.get()) {
                _locationErrorTextView.setVisibility(View.GONE);
                updateLocationLabelWithPickup();
                locationMessage.setText(evt.nearestStore.name);
            }
            Log.i(logTag, "Nearest store retrieved from server:: " + nearestStore);
            // A new or different store id clears the cart and forces a refresh; with the same
            // store, forceRest follows forceRefresh.
            if (lastSavedStore == null || nearestStore.id != lastSavedStore.id) {
                Log.i(logTag, "Resetting cart since store changed from=" + lastSavedStore + " to=" + nearestStore);
                cartManager.clearCart(BaseApplication.appContext);
            } else {
                forceRest = forceRefresh.get();
            }
            handleNearestStoreResult(forceRest);
            // Updated after handling, so the next event compares against this store.
            lastSavedStore = nearestStore;
        }
        else if(evt.networkError)
        {
            // On a network error the cart and the location file are cleared, but
            // handleNearestStoreResult is not called, so categories are not fetched.
            _locationErrorTextView.setVisibility(View.VISIBLE);
            _locationErrorTextView.setText(R.string.newton_screen_check_your_connectivity);
            cartManager.clearCart(BaseApplication.appContext);
            AppUtils.deleteFileIfExists(BaseApplication.appContext, "last_loc.ser");
        }
        else {
            // With no store nearby, handling runs with justFetched true, which fetches categories
            // with store id -1 and removes the saved store from preferences and files.
            _locationErrorTextView.setVisibility(View.VISIBLE);
            _locationErrorTextView.setText(getString(R.string.newton_screen_msg_no_stores_nearby));
            AppUtils.deleteFileIfExists(BaseApplication.appContext, "last_loc.ser");
            cartManager.clearCart(BaseApplication.appContext);
            handleNearestStoreResult(true);
        }
        // Cleared for all three outcomes so that a later processLatLngForStore can run.
        fetchingStore.set(false);
    }

    /**
     * Applies the resolved store: it fetches the catalogue if needed, updates caches and
     * preferences, and shows the closed or temporarily-closed message. Returns early when the
     * fragment is detached, because getString and getResources below need an attached fragment.
     */
    public final void handleNearestStoreResult(boolean justFetched) {
        if (!isAdded()) {
            return;
        }
        Log.d(logTag, "Categories present="  + categories);
        Log.d(logTag, "Nearest store from server? " + justFetched);

        // The catalogue is fetched when no categories are loaded yet or when the store came fresh
        // from the server; a reused cached store with categories loaded skips this.
        if (AppUtils.isNullOrEmpty(categories) || justFetched) {
            Log.d(logTag, "Fetching categories and featured items");
            fetchFeaturedItems();
        }

        Log.d(logTag, "Nearest store from server? " + justFetched);

        // Only the in-memory value changes; "last_saved_loc.ser" is written by the geocoder and
        // place-search handlers.
        lastSavedLocation = currentLocation;

        previousOrderAdapter.store = nearestStore;

        AtomicBoolean isInitialised = BaseApplication.initialised;
        if (nearestStore == null) {
            Log.i(logTag, "No store available near you to deliver.");
            // With no store, the saved store keys and both cache files are removed so the next
            // start does not restore a store that is not there. The analytics event is sent only
            // when coordinates are known.
            SharedPreferences.Editor editor = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).edit();
            editor.remove("store_id");
            editor.remove("store_name");
            editor.remove("location_lat");
            editor.remove("location_lng");
            editor.commit();
            AppUtils.deleteFileIfExists(BaseApplication.appContext, "store.ser");
            AppUtils.deleteFileIfExists(BaseApplication.appContext, "last_saved_loc.ser");

            lastSavedStore = null;
            if (currentLocation != null) {
                Map<String, Object> data = AppUtils.mapOf("lat", currentLocation.lat, "lng", currentLocation.lng);

                if (locationMessage != null) {
                    data.put("addr_str", locationMessage.getText().toString());
                }
                AnalyticsHub.track("no-stores-nearby", data);
            }
        }
        else {

            if (!hostActivity.isFinishing()) {
                if(locationLoader!=null)
                    locationLoader.setVisibility(View.GONE);
            }

            // The location nudge shows at most once per process (tracked on BaseApplication) and
            // only after an address is known; onGeoCoderLookupEvent covers the case where the
            // address arrives after the store.
            if(!BaseApplication.locationNudgeShown.get() && !addressText.equals(""))
            {
                String nudgeMsg = getResources().getString(R.string.location_nudge_message);
                showLocationTooltip(this.addressText,nudgeMsg);
                BaseApplication.locationNudgeShown = new AtomicBoolean(true);
            }
            // Persisted only when just fetched; a reused cached store is already in the
            // preferences and in "store.ser".
            if (justFetched) {
                Log.d(logTag, "Storing fetched store to SP>");
                SharedPreferences.Editor editor = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE).edit();
                editor.putInt("store_id", nearestStore.id);
                editor.putString("store_name", nearestStore.name);
                editor.putString("store_address", nearestStore.address);
                AppUtils.putDouble(editor, "location_lat", currentLocation.lat);
                AppUtils.putDouble(editor, "location_lng", currentLocation.lng);
                editor.commit();
                AppUtils.serialiseToFile(BaseApplication.appContext, nearestStore, "store.ser");
                Log.d(logTag, "Committed store info to sp");
            }
            // Message precedence: closingDay always wins, then a non-blank bizInfo message, then
            // the default string. Initialised mode uses the pickup wording and the other mode uses
            // the delivery wording. For example, a store with closingDay true in pickup mode shows
            // the "closed for pickup today" string even when bizInfo has a custom message.
            if (AppUtils.isStoreClosed(nearestStore) || nearestStore.closingDay) {
                Log.d(logTag, "The store [" + nearestStore + "] is closed right now.");
                Map<String, Object> data;
                if(isInitialised.get()) {
                    String errMessage = null;
                    if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosed, true)) {
                        errMessage = bizInfo.msgNearestStoreClosed;
                    } else {
                        errMessage = getString(R.string.msg_store_closed_for_pickup);
                    }
                    if (nearestStore.closingDay) {
                        errMessage = getString(R.string.msg_store_closed_for_pickup_today);
                    }
                    _locationErrorTextView.setText(errMessage);
                    _locationErrorTextView.setVisibility(View.VISIBLE);
                }
                else {
                    String errMessage = null;
                    if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosed, true)) {
                        errMessage = bizInfo.msgNearestStoreClosed;
                    } else {
                        errMessage = getString(R.string.delivery_store_closed_error_string);
                    }

                    if (nearestStore.closingDay) {
                        errMessage = getString(R.string.delivery_store_closed_today_error_string);
                    }
                    _locationErrorTextView.setText(errMessage);
                    _locationErrorTextView.setVisibility(View.VISIBLE);
                }
                Date currentDate = new Date();
                String currDateStr = AppUtils.formatDate(currentDate, "yyyy-MM-dd");
                String currTimeStr = AppUtils.formatDate(currentDate, "HH:mm");
                // The closed event includes the displayed address when one is available; the
                // temporary-closure event below sends only the coordinates, store and time.
                data = AppUtils.mapOf("lat", currentLocation.lat, "lng", currentLocation.lng, "store", nearestStore.name, "date_str", currDateStr, "time_str", currTimeStr);
                if (locationMessage != null) {
                    data.put("addr_str", locationMessage.getText().toString());
                }
                AnalyticsHub.track("nearest-store-closed", data);
            } else if (nearestStore.tempClosed) {
                Log.d(logTag, "The store [" + nearestStore + "] is temporarily closed right now.");
                if(isInitialised.get()) {
                    String errMessage = null;
                    if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosedTemporary, true)) {
                        errMessage = bizInfo.msgNearestStoreClosedTemporary;
                    } else {
                        errMessage = getString(R.string.msg_store_closed_for_pickup_temp);
                    }
                    _locationErrorTextView.setText(errMessage);
                    _locationErrorTextView.setVisibility(View.VISIBLE);
                }
                else {
                    String errMessage = null;
                    if (bizInfo != null && !AppUtils.isEmptyOrBlank(bizInfo.msgNearestStoreClosedTemporary, true)) {
                        errMessage = bizInfo.msgNearestStoreClosedTemporary;
                    } else {
                        errMessage = getString(R.string.delivery_store_closed_temporarily_error_string);
                    }
                    _locationErrorTextView.setText(errMessage);
                    _locationErrorTextView.setVisibility(View.VISIBLE);
                }
                Date currentDate = new Date();
                String currDateStr = AppUtils.formatDate(currentDate, "yyyy-MM-dd");
                String currTimeStr = AppUtils.formatDate(currentDate, "HH:mm");
                Map<String, Object> data = AppUtils.mapOf("lat", currentLocation.lat, "lng", currentLocation.lng, "store", nearestStore.name, "date_str", currDateStr, "time_str", currTimeStr);
                AnalyticsHub.track("nearest-store-closed-temp", data);
            } else {
                AnalyticsHub.track("nearest-store-found", AppUtils.mapOf("lat", currentLocation.lat, "lng", currentLocation.lng, "store", nearestStore.name));
            }
        }
    }

    /**
     * Resets all featured quantities to zero, then adds up the cart quantities into the featured
     * items. Only the categories of the featured items are looked up in the cart map, and each
     * cart line is added to the featured item that AppUtils.findByHashCode matches. For example,
     * if the cart lists item X twice under its category with quantities 2 and 1, X ends at 3. A
     * null or empty map leaves every quantity at zero.
     */
    public final void restoreCartQuantities(TreeMap<OrderCategory, ArrayList<CartItem>> itemsMap) {
        if(recommendedItemAdapter != null) {
            List<CartItem> citems = recommendedItemAdapter.getCartItems();
            for (CartItem citem : citems) {
                citem.setQuantity(0);
            }
            HashSet<OrderCategory> cat = new HashSet<>();
            for (int i = 0; i < citems.size(); i++) {
                cat.add(citems.get(i).getCategory());
            }
            for (OrderCategory categ : cat) {
                if (itemsMap != null && itemsMap.size() != 0) {
                    List<CartItem> cartItems = itemsMap.get(categ);
                    if (cartItems != null) {
                        for (CartItem item : cartItems) {
                            Log.d(logTag, "Matching cart item with featured items");
                            if (AppUtils.findByHashCode(citems, item) != null) {
                                AppUtils.findByHashCode(citems, item).setQuantity(AppUtils.findByHashCode(citems, item).getQuantity() + item.getQuantity());
                            }

                            for (CartItem citem : citems) {
                                if (citem.isCombo() && item.isCombo()) {
                                    if (citem.getId() == item.getId()) {
                                        citem.setQuantity(citem.getQuantity());
                                        Log.i(logTag, "Setting quantity of  combo :: " + item + ", to:: " + item.getQuantity());
                                    }
                                }
                            }
                        }
                        recommendedItemAdapter.setCartItems(citems);
                    } else
                        Log.i(logTag, "onCartChange: No items for category " + categ.name);
                }
            }
        } else {
            Log.d(logTag, "Featured items not visible");
        }
    }

    @Override
    public void onConnectionSuspended(int i) {
        // Only logged; connectingToGoogle is not touched, because the client is already connected
        // at this point.
        Log.d(logTag, "onConnectionSuspended:");
    }

    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.e(logTag, "onConnectionFailed: " + connectionResult.getErrorCode());
        // Cleared so a later requestLocation can build a new client; no resolution is attempted
        // for the failure.
        connectingToGoogle.set(false);
    }

    @Override
    public void onCategoryClick(OrderCategory category, int pos) {
        // The full list and the tapped position are passed, so the pager opens on that category
        // and can page through the rest.
        final Intent intent = new Intent(hostActivity, CartItemsViewPagerActivity.class);
        intent.putExtra("order_categories", categories);
        intent.putExtra("order_category_idx", pos);
        hostActivity.startActivity(intent);
    }

    public final void fetchFeaturedItems() {
        String hdr = AppUtils.getAuthHeader(BaseApplication.appContext, false);
        // -1 stands for "no store" when the lookup failed or found nothing; both the categories
        // request (sent with "no-cache") and the featured request go out with it.
        int storeID = -1;
        if (nearestStore != null) {
            storeID = nearestStore.id;
        }
        Log.i(logTag, "Looking up categories for location:: " + storeID);
        OrderingApiService.fetchCategories(hdr, "no-cache", storeID);
        OrderingApiService.fetchFeaturedItemsForHomePage(storeID);

    }

    public final void openPlacesSearch() {
        Intent intent = new Intent(hostActivity, GooglePlacesSearchActivity.class);
        intent.putExtra("show_curr_loc", true);
        // Lollipop and later use an activity scene transition; older versions fall back to custom
        // open and close animations.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityOptions options = ActivityOptions.makeSceneTransitionAnimation(hostActivity);
            hostActivity.startActivity(intent, options.toBundle());
        } else {
            startActivity(intent);
            hostActivity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
        }
    }

    @Subscribe
    public void onGeoCoderLookupEvent(GeoCodeLookupEvent evt) {
        Log.i(logTag, "Geo-coder Retrieved address:: " + evt.placeData);
        // The loader is hidden only while the activity is still running.
        if (!hostActivity.isFinishing() && locationLoader != null) {
                locationLoader.setVisibility(View.GONE);
        }
        String address = "";
        if (evt.placeData == null) {
            address = evt.fullAddress;
        } else {
            address = String.format(Locale.US, "%s", evt.placeData.addressComponentsFullAddress);
            SharedPreferences prefs = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString("location_name", address);
            AppUtils.putDouble(editor, "location_lat", evt.placeData.lat);
            AppUtils.putDouble(editor, "location_lng", evt.placeData.lng);
            editor.commit();
            currentLocation = evt.placeData;
            AppUtils.serialiseToFile(BaseApplication.appContext, currentLocation, "last_saved_loc.ser");
        }
        addressText = AppUtils.truncateAfterSecondComma(address);
        if(!BaseApplication.locationNudgeShown.get() && nearestStore != null)
        {
            String nudgeMsg = getResources().getString(R.string.location_nudge_message);
            showLocationTooltip(addressText,nudgeMsg);
            BaseApplication.locationNudgeShown = new AtomicBoolean(true);
        }

            // The toolbar shows the full address, while the tooltip header uses the shortened
            // addressText.
            if(locationMessage!=null)
                locationMessage.setText(address);
    }

    @Subscribe
    public void onPlaceSearchEvent(PlaceSearchEvent evt) {
        Log.i(logTag, "Retrieved address:: " + evt);
        if(locationMessage!=null) {
            locationMessage.setText(String.format(Locale.US, "%s", evt.placeData.addressComponentsFullAddress));
            locationLoader.setVisibility(View.GONE);
        }

        SharedPreferences prefs = hostActivity.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString("location_name", evt.placeData.addressComponentsFullAddress);
        editor.commit();
        addressText = AppUtils.truncateAfterSecondComma(evt.placeData.addressComponentsFullAddress);
        currentLocation = evt.placeData;
        AppUtils.serialiseToFile(BaseApplication.appContext, currentLocation, "last_saved_loc.ser");
        processLatLngForStore();
    }

    public final void showLocationTooltip(String headerString,String msgString)
    {
        // Any tooltip already shown is dismissed first, so repeated nudges never stack.
        if(toolTipLayout != null){
            toolTipLayout.dismiss();
        }
        View view = getLayoutInflater().inflate(R.layout.tool_tip_layout, null);
        // 20 dp converted to pixels for the current screen; at density 2.0 the margin is 40 px on
        // the left, right and bottom.
        int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 20, getResources().getDisplayMetrics());
        LinearLayout.LayoutParams _layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        _layoutParams.setMargins(margin, 0, margin, margin);
        view.setLayoutParams(_layoutParams);

        TextView dismissButton = (TextView) view.findViewById(R.id.change_location);
        TextView titleTextView = (TextView) view.findViewById(R.id.tooltip_title);
        TextView msgTextView = (TextView) view.findViewById(R.id.tooltip_text);

        titleTextView.setText(headerString);
        msgTextView.setText(msgString);

        // The tooltip's change-location button is wired to NewtonRefreshClickListener on this
        // fragment.
        dismissButton.setOnClickListener(new NewtonRefreshClickListener(this));
        ToolTip.ToolTipBuilder toolTipBuilder = new ToolTip.ToolTipBuilder(hostActivity);
        // Anchored below the toolbar, where the location label sits, with a 30-unit pointer.
        toolTipBuilder.anchorView = toolbar;
        toolTipBuilder.backgroundColor = getResources().getColor(R.color.tooltip_background);
        toolTipBuilder.gravity = Gravity.BOTTOM;
        toolTipBuilder.pointerSize = 30;
        toolTipBuilder.contentView = view;
        ToolTip toolTip = toolTipBuilder.build();

        toolTipLayout.addTooltip(toolTip);
    }

    /**
     * Each call builds and connects a new client with this fragment as its callbacks. connect()
     * returns at once, and the outcome arrives in onConnected or onConnectionFailed. The
     * synchronized modifier keeps two threads from building clients at the same time.
     */
    public synchronized void connectGoogleApi() {
        Log.d(logTag, "connectGoogleApi");
        if (hostActivity != null) {
            GoogleApiClient.Builder builder = new GoogleApiClient.Builder(hostActivity);
            builder.addConnectionCallbacks(this);
            builder.addOnConnectionFailedListener(this);
            builder.addApi(LocationServices.API);
            googleApiClient = builder.build();
            googleApiClient.connect();
        } else {
            Log.e(logTag, "hostActivity is null when trying to connect to google API service");
        }
    }
}
