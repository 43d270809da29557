/*
 * Shows one order category's items as a paged list, fetched from the ordering API through Retrofit
 * with the fragment itself as the callback. Its quantities, likes, store and cart badge are kept
 * in step by handlers for events on a shared bus. onCreateView either loads the category into a
 * WebView or starts the first fetch. success and failure swap the shimmer placeholders for the
 * list or an error view. Scrolling near the end calls fetchNextPage, which repeats the active
 * sort, then the selected filters, then a plain fetch. All of these share the meta paging state:
 * setting it to null makes the next request start again from the first page.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ListFragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.CartItemResponse;
import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.Like;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.ResponseMeta;
import com.quavarex.whitelabel.base.models.SortModel;
import com.quavarex.whitelabel.base.models.events.CartChangeEvent;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.events.FetchUserLikesEvent;
import com.quavarex.whitelabel.base.models.events.FilterAndSortResetEvent;
import com.quavarex.whitelabel.base.models.events.FilterEvent;
import com.quavarex.whitelabel.base.models.events.ItemLikeLocallyEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.SortEvent;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.activities.CartItemsViewPagerActivity;
import com.quavarex.whitelabel.base.views.activities.FilterAndSortActivity;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.UPWebViewClient;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.adapters.CartItemsAdapter;
import app.analytics.AnalyticsHub;
import app.auth.marker.CartService;
import app.ui.listeners2.CartClearClickListener;
import app.ui.listeners2.CartItemsClearListener;
import app.ui.listeners2.CartItemsLoadListener;
import app.ui.listeners2.CartItemsRefreshListener;
import app.ui.listeners2.CartItemsReloadListener;
import app.ui.listeners2.CartItemsResetListener;
import app.ui.listeners2.CartItemsUpdateListener;
import app.ui.listeners2.CartRefreshListener;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import app.util.CartUtils;
import app.util.EventBusHolder;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicBoolean;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

/**
 * Every item request (first page, next page, filtered or sorted) reports back to success or
 * failure here, and the same object also drives paging as the list's scroll listener.
 */
public class CartItemsFragment extends ListFragment implements Callback<CartItemResponse>,
        AbsListView.OnScrollListener {

    public static final String TAG = AppUtils.createLogTag(CartItemsFragment.class);

    /**
     * Shown only for categories whose loadFromWeb flag is set; otherwise it stays hidden.
     */
    @BindView(R.id.content_webview)
    public WebView _itemWebView;
    @BindView(R.id.webview_progress_bar)
    public ProgressBar _itemWebViewProgressBar;
    /**
     * The two shimmer layouts and their container are placeholders started by showLoading and
     * stopped on every success or failure.
     */
    @BindView(R.id.shimmer_text)
    public ShimmerLayout _shimmerLayout;
    @BindView(R.id.shimmer_text_2)
    public ShimmerLayout _shimmerLayout2;
    @BindView(R.id.shimmer_linear_layout)
    public LinearLayout _shimmerLinearLayout;
    /**
     * success shows the no-data image and failure the no-network image; only one of the two is
     * visible at a time.
     */
    @BindView(R.id.error_no_data)
    public ImageView _errNoData;
    @BindView(R.id.error_no_network)
    public ImageView _errNoNetwork;
    @BindView(R.id.error_text)
    public TextView _errText;
    @BindView(R.id.error_text_sub)
    public TextView _errTextSub;
    @BindView(R.id.error_linear_layout)
    public LinearLayout _errLayout;
    /**
     * The filter-and-sort card is shown only in the older theme, and only when remote config
     * "enable_filter_sort" is true.
     */
    @BindView(R.id.filter_and_sort_card_view)
    public CardView _filterAndSortCardView;
    /**
     * Pull-to-refresh is enabled only while the first row sits at the top, and is disabled while a
     * next page loads.
     */
    @BindView(R.id.swipe_container)
    public SwipeRefreshLayout _swipeContainer;

    /**
     * Holds offset, limit and totalCount from the last response. When it is null, the next fetch
     * builds a fresh ResponseMeta from remote config "order_item_count", so the request starts
     * from the first page.
     */
    public ResponseMeta meta;
    /**
     * Set when onScroll starts a next-page load. It is cleared on a non-empty success or on
     * failure, which stops the scroll handler from sending duplicate page requests.
     */
    public AtomicBoolean isLoading = new AtomicBoolean(false);
    /**
     * The loading-more row added as the list footer in onActivityCreated; it is visible only while
     * a next page is being fetched.
     */
    public LinearLayout footer;
    public FirebaseRemoteConfig remoteConfig = FirebaseRemoteConfig.getInstance();
    public OrderCategory category;
    public CartItemsAdapter adapter;

    /**
     * Assigned the Cart singleton on the first successful response. The event handlers check it
     * for null, so they change no quantities before the first load.
     */
    public CartService cartTracker;
    /**
     * Set in onCreateView and read for the menu badge count and the checkout check.
     */
    public Cart cartManager;
    public Activity activity;
    /**
     * Found only in the older theme, in onCreateOptionsMenu; it stays null in the new theme.
     */
    public TextView cartBadge;
    /**
     * True when remote config "app_theme" equals 3. It hides the filter card and cart badge and
     * shows the filter menu item instead.
     */
    public boolean isNewTheme;
    /**
     * Exists only in the new theme when filter and sort are enabled; every use checks it for null.
     */
    public TextView filterBadge;

    /**
     * Set by each of the three fetch methods and cleared on any response; onNearestStoreFetched
     * skips a refetch while it is set.
     */
    public AtomicBoolean isFetching = new AtomicBoolean(false);
    /**
     * Mirrors onResume and onPause. onCartChange applies cart events from checkout or Cart only
     * while this is false.
     */
    public boolean isResumed = false;
    /**
     * Mirrors setUserVisibleHint. Store-change handlers refetch only for the visible page and
     * otherwise just record the new storeId.
     */
    public boolean isUserVisible = false;
    /**
     * When true, fetchNextPage repeats the active sort or filter for later pages instead of a
     * plain fetch.
     */
    public boolean filtersApplied = false;
    /**
     * Both lists are replaced by the lists carried in filter and sort events, and are handed back
     * to FilterAndSortActivity as extras.
     */
    public ArrayList<FilterModel> filterModels = new ArrayList<>();
    public ArrayList<SortModel> sortModels = new ArrayList<>();
    public TextView filterText;
    public ImageView filterIconRemove;
    /**
     * Zero means no store is known, and the fetch methods then send a null store parameter.
     */
    public int storeId;

    /**
     * These static helpers, down to setFiltersApplied, give the listener classes access to this
     * fragment's fields and methods.
     */
    public static ResponseMeta setMeta(CartItemsFragment fragment, ResponseMeta meta) {
        fragment.meta = meta;
        return meta;
    }

    public static TextView getFilterText(CartItemsFragment fragment) {
        return fragment.filterText;
    }

    public static ImageView getFilterIconRemove(CartItemsFragment fragment) {
        return fragment.filterIconRemove;
    }

    public static void clearSortedFlagsOf(CartItemsFragment fragment) {
        fragment.clearSortedFlags();
    }

    public static void fetchItemsOf(CartItemsFragment fragment) {
        fragment.fetchItems();
    }

    public static void showLoadingOf(CartItemsFragment fragment) {
        fragment.showLoading();
    }

    public static void openFilterAndSortOf(CartItemsFragment fragment) {
        fragment.openFilterAndSort();
    }

    // Opens the checkout summary, or tells the user the cart is empty
    public static void openCheckout(CartItemsFragment fragment) {
        if (fragment.cartManager.getItemCount() == 0) {
            Toast.makeText(fragment.activity.getApplicationContext(), R.string.cart_screen_no_items_in_cart,
                    Toast.LENGTH_LONG).show();
        } else {
            // CartUtils.beginCheckout receives every cart item before the summary screen opens.
            CartUtils.beginCheckout(fragment.cartManager.getAllItems());
            fragment.startActivity(new Intent(fragment.activity, OrderCheckoutSummaryActivity.class));
        }
    }

    public static TextView getFilterBadge(CartItemsFragment fragment) {
        return fragment.filterBadge;
    }

    public static void resetFiltersOf(CartItemsFragment fragment) {
        fragment.resetFilters();
    }

    public static CartItemsAdapter getAdapter(CartItemsFragment fragment) {
        return fragment.adapter;
    }

    public static boolean setFiltersApplied(CartItemsFragment fragment, boolean filtersApplied) {
        fragment.filtersApplied = filtersApplied;
        return filtersApplied;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Cached for later use in auth headers, intents, toasts and the adapter.
        if (getActivity() != null) activity = getActivity();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Also set again in onResume, so paging keeps working after the fragment comes back.
        getListView().setOnScrollListener(this);

        // Top header
        View v = getLayoutInflater().inflate(R.layout.header_filter_and_sort, null);
        // The header holds the filter summary text and remove icon. It is added here, before any
        // response calls setListAdapter.
        getListView().addHeaderView(v);

        filterText = (TextView) v.findViewById(R.id.filter_text);
        filterIconRemove = (ImageView) v.findViewById(R.id.filter_icon_remove);

        // Bottom footer
        View footerView = getLayoutInflater().inflate(R.layout.footer_loading_more_items, null);
        // The footer row counts in totalItemCount, as the header does, in onScroll's near-end
        // test.
        getListView().addFooterView(footerView);
        footer = (LinearLayout) footerView.findViewById(R.id.footer);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A missing argument leaves category null, which makes onViewCreated show the error view
        // and onCreateView return early.
        if (getArguments() != null) category = (OrderCategory) getArguments().getSerializable("category");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.frag_order_items, container, false);

        ButterKnife.bind(this, v);

        // Remote config is read on every view creation, so a theme change takes effect when the
        // view is rebuilt.
        isNewTheme = remoteConfig.getLong("app_theme") == 3;
        cartManager = Cart.getInstance();
        setHasOptionsMenu(true);

        // If category can be loaded from web, it will be loaded just in a webview
        if (category != null && category.loadFromWeb) {
            _itemWebView.setVisibility(View.VISIBLE);

            WebSettings webSettings = _itemWebView.getSettings();
            // Turns on JavaScript, DOM storage and geolocation and turns off cross-file access
            // from file URLs. It also sets up an app cache of 1024*1024*8 = 8,388,608 bytes in the
            // app's cache directory.
            webSettings.setDomStorageEnabled(true);
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAllowFileAccessFromFileURLs(false);
            webSettings.setAppCacheMaxSize(1024 * 1024 * 8);
            webSettings.setAppCachePath(BaseApplication.appContext.getCacheDir().getAbsolutePath());
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setGeolocationEnabled(true);

            _itemWebView.setFocusableInTouchMode(true);
            _itemWebView.setWebViewClient(new UPWebViewClient(null, _itemWebView, _itemWebViewProgressBar, null));
            // Control then falls through to the list setup below, so a web category also fetches
            // items and registers on the bus.
            _itemWebView.loadUrl(category.webUrl);

        } else if (category == null) {
            // A null category returns before the fetch and the bus registration; the try in
            // onDestroyView absorbs the later unregister call.
            return v;
        }
        // A non-web category that still has a URL opens it in another app via ACTION_VIEW, while
        // the list below loads as usual.
        if (category != null && !category.loadFromWeb && category.webUrl != null && category.webUrl.length() != 0) {
            String url = category.webUrl;
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }

        _swipeContainer.setOnRefreshListener(new CartRefreshListener(this));
        // Configure the refreshing colors
        _swipeContainer.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // In the new theme the filter entry point is the menu item built in onCreateOptionsMenu,
        // not this card.
        if (isNewTheme) {
            _filterAndSortCardView.setVisibility(View.GONE);

        } else {
            if (remoteConfig.getBoolean("enable_filter_sort")) {
                _filterAndSortCardView.setVisibility(View.VISIBLE);

                _filterAndSortCardView.setOnClickListener(new CartClearClickListener(this));
            } else {
                _filterAndSortCardView.setVisibility(View.GONE);
            }
        }

        // The request is asynchronous, so the shimmer turns on before success or failure can turn
        // it off.
        fetchItems();
        showLoading();

        // Registration comes after the first fetch; handlers receive only events posted from this
        // point on.
        EventBusHolder.bus.register(this);
        Log.d(TAG, "Registered on event bus for category=" + category);
        return v;

    }

    /**
     * filterIds is a comma-separated list of selected option ids, such as "3,7". Callers that
     * start a new filter null meta first, so the first page is requested.
     */
    public void fetchFilteredItems(String filterIds) {
        Log.d(TAG, "Fetching items for:: " + category + " and store ID=" + storeId + " and filters " + filterIds);
        String bizId = remoteConfig.getString("biz_id");

        isFetching.set(true);

        if (meta == null) {
            meta = new ResponseMeta((int) remoteConfig.getLong("order_item_count"));
        }

        String apiKey = AppUtils.getAuthHeader(activity, false);
        // The store is sent as a string, for example 12 becomes "12", or null when storeId is 0.
        // The offset and limit come from meta.
        ApiClient.getRestAdapter().create(OrderingInterface.class)
                .itemsFilter(category.id,
                        bizId, storeId == 0 ? null : storeId + "",
                        filterIds,
                        meta.getNextOffset(),
                        meta.limit, apiKey, this);
    }

    /**
     * sortOptions is the option string of the SortModel marked sorted, or "" when onSortSelected
     * finds none.
     */
    public void fetchSortedItems(String sortOptions) {
        Log.d(TAG, "Fetching items for:: " + category + " and store ID=" + storeId + " and sort by " + sortOptions);
        String bizId = remoteConfig.getString("biz_id");

        isFetching.set(true);

        if (meta == null) {
            meta = new ResponseMeta((int) remoteConfig.getLong("order_item_count"));
        }

        String apiKey = AppUtils.getAuthHeader(activity, false);
        ApiClient
                .getRestAdapter().create(OrderingInterface.class)
                .itemsSortBy(category.id,
                        bizId, storeId == 0 ? null : storeId + "",
                        sortOptions,
                        meta.getNextOffset(),
                        meta.limit, apiKey, this);
    }

    /**
     * The plain, unfiltered request; it is used for the first load, refreshes, resets, store
     * changes and plain paging.
     */
    public final void fetchItems() {

        Log.d(TAG, "Fetching items for:: " + category + " and store ID=" + storeId);
        String bizId = remoteConfig.getString("biz_id");

        isFetching.set(true);

        if (meta == null) {
            meta = new ResponseMeta((int) remoteConfig.getLong("order_item_count"));
        }

        String apiKey = AppUtils.getAuthHeader(activity, false);
        ApiClient.getRestAdapter().create(OrderingInterface.class)
                .items(category.id,
                        bizId, storeId == 0 ? null : storeId + "",
                        meta.getNextOffset(),
                        meta.limit, apiKey, this);
    }

    /**
     * Only turns placeholders on and hides the error view; success and failure are what turn the
     * placeholders off.
     */
    public final void showLoading() {
        _shimmerLayout.startShimmerAnimation();
        _shimmerLayout2.startShimmerAnimation();
        _shimmerLinearLayout.setVisibility(View.VISIBLE);
        _errLayout.setVisibility(View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        try {
            EventBusHolder.bus.unregister(this);
        } catch (Exception ex) {
            Crashlytics.logException(new Throwable("ItemFrag failed to unregister!"));
        }
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    /**
     * Loads the next page near the list end. With 20 rows, including the header and footer, 0
     * first visible and 18 visible, 18 >= 20 - 2 triggers. meta with offset 0, limit 20 and
     * totalCount 45 passes too, since 20 < 45. isLoading blocks repeats until a response arrives.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

        if (firstVisibleItem + visibleItemCount >= totalItemCount - 2 && totalItemCount > 0 &&
                meta.offset + meta.limit < meta.totalCount && !isLoading.get()) {

            _swipeContainer.setEnabled(false);
            isLoading.set(true);
            footer.setVisibility(View.VISIBLE);
            fetchNextPage();

        } else if (!isLoading.get() && getListView().getChildAt(0) != null) {
            _swipeContainer.setEnabled(
                    getListView().getFirstVisiblePosition() == 0 &&
                            getListView().getChildAt(0).getTop() == 0);
        }

    }

    /**
     * Chooses the request for the next page: the first sorted model wins, then the selected
     * filters, and otherwise a plain fetch.
     */
    private void fetchNextPage() {
        if (filtersApplied) {
            for (SortModel sortModel : sortModels) {
                if (sortModel.isSorted()) {
                    fetchSortedItems(sortModel.getSortOption());
                    return;
                }
            }
            // With options 3 and 7 selected, the builder holds "3,7,", which passes through
            // removeLastChar before being sent.
            StringBuilder optionBuilder = new StringBuilder();
            for (FilterModel filterModel : filterModels) {
                FilterOptionResponse fOR = filterModel.getFilterOptionResponse();
                if (fOR != null && fOR.isSelected()) {
                    optionBuilder.append(fOR.getId());
                    optionBuilder.append(",");
                }
            }
            // With no sort and no selected option, control falls to the plain fetch even when
            // filtersApplied is true.
            if (optionBuilder.length() > 0) {
                fetchFilteredItems(AppUtils.removeLastChar(optionBuilder.toString()));
                return;
            }
        }
        fetchItems();
    }

    // Syncs item quantities with cart changes made on other screens
    @Subscribe
    public void onCartChange(CartChangeEvent event) {
        // Runs when the fragment is not resumed and the event carries a cart from the checkout
        // summary or from Cart. It also runs on any event from ReviewOrderFragmentV3.
        if ((!isResumed && event.cart != null
                && (event.src == OrderCheckoutSummaryActivity.class || event.src == Cart.class))
                || event.src == ReviewOrderFragmentV3.class) {
            if (category != null && adapter != null && cartTracker != null) {
                Log.d(TAG, "[" + category.name + "] Cart change. received from="
                        + event.src + ", count=" + event.cartCount);
                // Reapply the cart quantities to the adapter items and notify change in adapter
                List<CartItem> items = adapter.items;
                List<CartItem> cartItems = event.cart.get(category);
                // Reset for all
                for (CartItem item : items) {
                    // Zeroes every row first, so items removed from the cart elsewhere show 0
                    // afterwards.
                    item.setQuantity(0);
                }
                if (cartItems != null) {
                    for (CartItem item : cartItems) {
                        // Rows are matched by hash code, and quantities are added, not assigned.
                        // Two cart entries of 1 and 2 for the same row therefore show 3.
                        if (AppUtils.findByHashCode(items, item) != null) {
                            AppUtils.findByHashCode(items, item).setQuantity(AppUtils.findByHashCode(items, item).getQuantity() + item.getQuantity());
                            Log.d(TAG, "Setting quantity of:: " + item + ", to:: " + item.getQuantity());
                        }

                        for (CartItem cartItem : items) {
                            if (cartItem.isCombo() && item.isCombo() && cartItem.getId() == item.getId()) {
                                cartItem.setQuantity(cartItem.getQuantity());
                                Log.d(TAG, "Setting quantity of  combo :: " + item + ", to:: " +
                                        item.getQuantity());
                            }
                        }
                    }

                } else {
                    Log.d(TAG, "No items found for category:: " + category);
                }
                adapter.notifyDataSetChanged();
            } else {
                Log.d(TAG,
                        "event=" + event + ", category=" +
                                category + ", _resumed=" + isResumed
                                + ", _adapter=" + adapter);
            }
        } else if (event.src == CartItemsViewPagerActivity.class && event.cartCount <= 0 && adapter != null) {
            for (CartItem item : adapter.items) {
                item.setQuantity(0);
            }
            adapter.notifyDataSetChanged();
        }

        // The badge is updated for every event that passes these null checks, whichever branch
        // above ran.
        if (event.cart != null && category != null && adapter != null && cartTracker != null) {
            handleCartCount(event);
        }
    }

    @Subscribe
    public void onStoreLocationChange(StoreLocationSetEvent event) {
        Log.d(TAG, "[" + category.name + "] onStoreLocationChange: " + event);
        // A null prevStore means the first store set, which counts as a change.
        if (event.prevStore == null || event.currStore.id != event.prevStore.id) {
            Log.d(TAG,
                    String.format(getString(R.string.cart_screen_store_changed), event.prevStore, event.currStore));
            storeId = event.currStore.id;
            // Only the visible page refetches, from the first page; the other pages use the new
            // storeId on their next fetch.
            if (isUserVisible) {
                meta = null;
                Log.d(TAG, "Fetching items:: on store changed");
                fetchItems();
                showLoading();
            }
        }

    }

    @Subscribe
    public void onNearestStoreFetched(FetchNearestStoreEvent event) {
        // Any exception here, including one from a null category, is logged to Crashlytics rather
        // than thrown.
        try {
            Log.d(TAG, "[" + category.name + "] onNearestStoreFetched: " + event);
            if (event.nearestStore != null) {
                Log.d(TAG,
                        "Nearest store retrieved from server:: " + event.nearestStore);
                storeId = event.nearestStore.id;
                if (isUserVisible && !isFetching.get()) {
                    meta = null;
                    Log.d(TAG, "[" + category.name + "] fetching items:: on nearest store changed");
                    fetchItems();
                    showLoading();
                }
            } else if (adapter != null && adapter.items != null) {
                Log.d(TAG, "Store {" + storeId +
                        "} to {" + event.nearestStore + "} changed");
                cartTracker.mergeQuantities(category, adapter.items);
                adapter.notifyDataSetChanged();
            }

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent event) {
        Log.d(TAG, "Logging out :: " + event);
        // Clears the shared cart, then zeroes the visible quantities to match without a refetch.
        Cart.getInstance().clearCart(activity);
        if (adapter != null) {
            List<CartItem> items = adapter.items;
            for (CartItem item : items) {
                item.setQuantity(0);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onLikesFetched(FetchUserLikesEvent event) {
        Log.d(TAG, "onLikesFetcched: " + event);
        // Marks each shown row whose id matches a liked item. The nested loops cost likes times
        // rows, and rows are only ever set to liked, never unset.
        if (event.isError == false && event._likesResponse != null && event._likesResponse.likes != null && adapter != null && adapter.items != null) {
            for (Like like : event._likesResponse.likes) {
                for (CartItem oI : adapter.items) {
                    if (oI.getId() == like.item.id) {
                        oI.setUserLiked(true);
                    }
                }
            }

            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onItemLikedLocally(ItemLikeLocallyEvent event) {
        CartItem oI = event.cartItem;
        // Ignores likes from other categories, and updates only the first row with the same id.
        if (oI.getCategory() != null && oI.getCategory().id == category.id) {
            Log.d(TAG, "onItemLiked Locally in category : " + category.name);
            if (adapter != null && !AppUtils.isNullOrEmpty(adapter.items)) {
                for (CartItem adapterOI : adapter.items) {
                    if (adapterOI.getId() == oI.getId()) {
                        adapterOI.setLikesCount(oI.getLikesCount());
                        adapterOI.setUserLiked(oI.isUserLiked());
                        adapter.notifyDataSetChanged();
                        break;
                    }
                }
            }

        }
    }

    @Subscribe
    public void onFilterApplied(FilterEvent event) {
        // Every page receives the event, so the category id check keeps the filter to the page it
        // was chosen for.
        if (remoteConfig.getBoolean("enable_filter_sort") && category.id == event.categoryId) {
            Log.d(TAG, "onFilterApplied: category id" + event.categoryId);
            filterModels = event.filterModelList;
            sortModels = event.sortModelArrayList;
            // Applying a filter drops any sort, so fetchNextPage then pages by filter.
            clearSortedFlags();

            int count = 0;
            StringBuilder optionBuilder = new StringBuilder();
            StringBuilder titleBuilder = new StringBuilder();

            // Gathers the selected options' ids and titles. Titles "Veg" and "Fresh" give count 2
            // and "Veg, Fresh, ", which trim and removeLastChar cut down for the summary text.
            List<FilterOptionResponse> allOptions = new ArrayList<>();
            for (int i = 0; i < filterModels.size(); i++) {
                FilterOptionResponse fOR = filterModels.get(i).getFilterOptionResponse();
                if (fOR != null) {
                    allOptions.add(fOR);
                }
            }

            for (int i = 0; i < allOptions.size(); i++) {
                if (allOptions.get(i).isSelected()) {
                    optionBuilder.append(allOptions.get(i).getId());
                    optionBuilder.append(",");

                    titleBuilder.append(allOptions.get(i).getTitle());
                    titleBuilder.append(", ");

                    count++;
                }
            }

            Log.d(TAG, "onFilterApplied: Filters added " + count);
            // With nothing selected, the indicators are hidden and a snackbar is shown;
            // filtersApplied and the current list stay as they were.
            if (count != 0) {
                filtersApplied = true;
                if (filterBadge != null) {
                    filterBadge.setVisibility(View.VISIBLE);
                }

                filterText.setVisibility(View.VISIBLE);
                filterIconRemove.setVisibility(View.VISIBLE);

                showLoading();
                // Nulled before the fetch so the filtered list requests its first page.
                meta = null;
                fetchFilteredItems(AppUtils.removeLastChar(optionBuilder.toString()));

                String optionTitleMsg = AppUtils.removeLastChar(titleBuilder.toString().trim());
                String msg = count + " " + getString(R.string.cart_screen_filters_applied) + " " + optionTitleMsg;
                filterText.setText(msg);
                filterIconRemove.setOnClickListener(new CartItemsClearListener(this));

            } else {
                filterText.setVisibility(View.GONE);
                if (filterBadge != null) {
                    filterBadge.setVisibility(View.GONE);
                }
                filterIconRemove.setVisibility(View.GONE);

                Snackbar.make(_swipeContainer, getString(R.string.filter_sort_screen_no_filters_added), Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Subscribe
    public void onFilterAndSortReset(FilterAndSortResetEvent event) {
        if (remoteConfig.getBoolean("enable_filter_sort") && category.id == event.categoryId) {
            Log.d(TAG, "onResetCalled");
            // Clears meta so the unfiltered list reloads from the first page.
            meta = null;
            fetchItems();
            // fetchItems reads neither list, so clearing the flags and filters after starting it
            // does not change the request.
            clearSortedFlags();
            resetFilters();

            if (filterBadge != null) {
                filterBadge.setVisibility(View.GONE);
            }

            filtersApplied = false;

            filterText.setVisibility(View.GONE);
            filterIconRemove.setVisibility(View.GONE);
        }
    }

    @Subscribe
    public void onSortSelected(SortEvent event) {
        if (remoteConfig.getBoolean("enable_filter_sort") && category.id == event.categoryId) {
            if (filterBadge != null) {
                filterBadge.setVisibility(View.VISIBLE);
            }

            // Setting this makes later pages use the sort. resetFilters deselects every option, so
            // fetchNextPage finds the sort first.
            filtersApplied = true;
            filterModels = event.filterAdapterModelArrayList;
            resetFilters();

            sortModels = event.sortBy;
            String selectedSort = "";
            for (int i = 0; i < sortModels.size(); i++) {
                SortModel sortModel = sortModels.get(i);
                if (sortModel.isSorted()) {
                    selectedSort = sortModel.getSortOption();
                    break;
                }
            }

            showLoading();
            // Nulled so the sorted list starts from its first page.
            meta = null;
            fetchSortedItems(selectedSort);

            filterText.setVisibility(View.VISIBLE);
            filterIconRemove.setVisibility(View.VISIBLE);

            String msg = getString(R.string.cart_screen_sorting_by) + " " + selectedSort;
            filterText.setText(msg);
            filterIconRemove.setOnClickListener(new CartItemsResetListener(this));
        }
    }

    /**
     * Deselects options on the shared FilterModel objects themselves; the same objects are later
     * passed to FilterAndSortActivity.
     */
    public final void resetFilters() {
        for (int i = 0; i < filterModels.size(); i++) {
            FilterModel filterModel = filterModels.get(i);
            if (filterModel.getFilterOptionResponse() != null) {
                filterModel.getFilterOptionResponse().setSelected(false);
            }
        }
    }

    public final void clearSortedFlags() {
        for (int i = 0; i < sortModels.size(); i++) {
            SortModel sortModel = sortModels.get(i);
            sortModel.setSorted(false);
        }
    }

    /**
     * Started through the host activity with no request code; results come back as FilterEvent,
     * SortEvent or FilterAndSortResetEvent on the bus.
     */
    public final void openFilterAndSort() {
        Intent intent = new Intent(activity, FilterAndSortActivity.class);
        intent.putExtra("item_category", category);
        intent.putExtra("filter_list", filterModels);
        intent.putExtra("sort_list", sortModels);
        activity.startActivity(intent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Log.d(TAG, "Post option selection, request code:: " + requestCode + ", result code:: " + resultCode);
        // Request code 9876 marks a return from option selection; on RESULT_OK the chosen item is
        // added to this category's cart and tracked with quantity 1.
        if (requestCode == 9876) { // returned from option selection
            if (resultCode == Activity.RESULT_OK) { // Option selected
                OrderItem selectedItem = (OrderItem) data.getSerializableExtra("item");
                Log.d(TAG, "Post option selection, received item:: " + selectedItem);
                try {
                    cartTracker.addItem(category, selectedItem);
                    AnalyticsHub.track("ADD_TO_CART", AppUtils.mapOf(
                            "order_item", selectedItem,
                            "category_name", category.name,
                            "quantity", 1
                    ));
                } catch (Exception ex) {
                    // A failed add is only printed, and the adapter is still refreshed below.
                    ex.printStackTrace();
                }
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void success(CartItemResponse response, Response response2) {
        // Flags and placeholders are reset before the isAdded check, so they are cleared even when
        // the fragment has been detached.
        isFetching.set(false);
        _swipeContainer.setRefreshing(false);
        footer.setVisibility(View.GONE);
        _shimmerLayout.stopShimmerAnimation();
        _shimmerLayout2.stopShimmerAnimation();
        _shimmerLinearLayout.setVisibility(View.GONE);
        if (!isAdded()) return;
        if (cartTracker == null) {
            cartTracker = Cart.getInstance();
        }
        _errLayout.setVisibility(View.GONE);
        getListView().setVisibility(View.VISIBLE);
        // The response's meta replaces the local one; its offset decides whether the rows are
        // replaced or appended below.
        meta = response.meta;

        List<CartItem> cartItems = new ArrayList<>();
        Log.d(TAG, "total orderItems: " + response.items.size() + " combos size " + response.combos.size());
        // Combos are placed ahead of plain items in the merged list.
        cartItems.addAll(response.combos);
        cartItems.addAll(response.items);
        // For a signed-in user, likes for all fetched ids are requested; the answer arrives as a
        // FetchUserLikesEvent in onLikesFetched.
        if (AppUtils.isUserLoggedIn(activity)) {
            String itemIds = AppUtils.joinCartItemIds(cartItems);
            String token = AppUtils.getAuthHeader(BaseApplication.appContext, true);
            if (AppUtils.isUserLoggedIn(activity)) {
                UserInfoApiService.fetchUserLikes(token, itemIds);
            }
        }

        // An offset of 0 means a first page, which replaces the current rows; any other offset
        // appends.
        boolean isLoadMore = meta.offset != 0;
        // An empty result, or a missing activity, shows the no-data error and empties the adapter.
        if (AppUtils.isNullOrEmpty(cartItems) || activity == null) {
            Log.d(TAG, "items=" + cartItems + " combos= " + response.combos + " act= " + activity + " _cartTracker= " + cartTracker);
            _errLayout.setVisibility(View.VISIBLE);
            _errNoNetwork.setVisibility(View.GONE);
            _errNoData.setVisibility(View.VISIBLE);

            _errText.setText(R.string.cart_screen_no_items_available);
            _errTextSub.setText(R.string.cart_screen_no_items_available_right_now);

            if (adapter != null) {
                adapter.clear();
                adapter.notifyDataSetInvalidated();
            }
        } else {

            // Cart quantities are merged into the new rows before they are shown.
            cartTracker.mergeQuantities(category, cartItems);

            String toastMessage = String.format(Locale.ENGLISH, getString(R.string.cart_screen_item_fetched_for_category), cartItems.size(), category);
            Log.d(TAG, toastMessage);
            // The first non-empty response creates the adapter; later responses reuse it.
            if (adapter == null) {
                adapter = new CartItemsAdapter(activity, this, cartItems, category, CartItemsFragment.class.getName());
                setListAdapter(adapter);
            } else {
                if (!isLoadMore) {
                    Log.d(TAG, "No pagination. Items fetched:: " + cartItems);
                    adapter.clear();
                    adapter.items.clear();
                    adapter.notifyDataSetInvalidated();
                } else {
                    Log.d(TAG, "Pagination on. Items fetched:: " + cartItems);
                }
                adapter.items.addAll(cartItems);
                adapter.notifyItemsLoaded();
                adapter.notifyDataSetChanged();
            }
            Crashlytics.log(toastMessage);

            // Cleared only after rows are added, which lets onScroll request the following page.
            isLoading.getAndSet(false);
        }
    }

    /* This function is responsible for updating the cart count in top menu bar
     */

    private void handleCartCount(CartChangeEvent event) {
        if (cartBadge != null || isNewTheme) {
            int count = event.cartCount;

            if (count < 0) count = 0;
            String mBadgeText = Integer.toString(count);
            if (count > 0) {
                if (!isNewTheme) {
                    Animation bounceAnim = AnimationUtils.loadAnimation(activity.getApplicationContext(), R.anim.bounce_scale);
                    cartBadge.setVisibility(View.VISIBLE);
                    cartBadge.startAnimation(bounceAnim);
                    cartBadge.setText(mBadgeText);
                }
            } else {
                if (cartBadge != null) {
                    cartBadge.setText(mBadgeText);
                    cartBadge.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        isFetching.set(false);
        footer.setVisibility(View.GONE);
        _shimmerLayout.stopShimmerAnimation();
        _shimmerLayout2.stopShimmerAnimation();
        _shimmerLinearLayout.setVisibility(View.GONE);
        _swipeContainer.setRefreshing(false);
        if (!isAdded()) return;
        isLoading.set(false);
        Log.d(TAG, "Failed to fetch items:: " + retrofitError);
        Crashlytics.log("Failed to fetch items:: " + retrofitError);
        _errLayout.setVisibility(View.VISIBLE);
        _errNoNetwork.setVisibility(View.VISIBLE);
        _errNoData.setVisibility(View.GONE);

        _errText.setText(getString(R.string.connection_error_unable_to_connect));
        _errTextSub.setText(getString(R.string.connection_error_please_check_connection));
    }

    @Override
    public void onCreateOptionsMenu(final Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.checkout, menu);
        // The search item is shown only when remote config "item_search_enabled" is true.
        if (remoteConfig.getBoolean("item_search_enabled")) {
            menu.findItem(R.id.order_items_search).setVisible(true);
        }

        // The older theme shows the cart badge, seeded with the cart's item count, and its three
        // click targets. The new theme hides the badge and may show the filter item.
        if (!isNewTheme) {
            cartBadge = (TextView) menu.findItem(R.id.badge).getActionView().findViewById(R.id.badge_lbl);
            cartBadge.setText("" + cartManager.getItemCount());
            cartBadge.setVisibility(View.VISIBLE);

            MenuItem filterItem = menu.findItem(R.id.filter);
            filterItem.setVisible(false);

            ImageView iconMenuCart = (ImageView) menu.findItem(R.id.badge).getActionView().findViewById(R.id.checkout_icon);
            RelativeLayout badgeLyt = (RelativeLayout) menu.findItem(R.id.badge).getActionView().findViewById(R.id.badge_layout);

            cartBadge.setOnClickListener(new CartItemsLoadListener(this));
            iconMenuCart.setOnClickListener(new CartItemsRefreshListener(this));
            badgeLyt.setOnClickListener(new CartItemsReloadListener(this));
        } else {
            MenuItem menuItem = menu.findItem(R.id.badge);
            menuItem.setVisible(false);

            if (remoteConfig.getBoolean("enable_filter_sort")) {
                MenuItem filterItem = menu.findItem(R.id.filter);
                filterItem.setVisible(true);

                View view = menu.findItem(R.id.filter).getActionView();
                filterBadge = (TextView) view.findViewById(R.id.filter_badge);

                RelativeLayout badgeLayout = (RelativeLayout) menu.findItem(R.id.filter).getActionView()
                        .findViewById(R.id.filter_badge_layout);

                badgeLayout.setOnClickListener(new CartItemsUpdateListener(this));

                // The menu can be rebuilt, so the filter badge is set again from filtersApplied
                // each time.
                if (filterBadge != null) {
                    if (filtersApplied) {
                        filterBadge.setVisibility(View.VISIBLE);
                    } else {
                        filterBadge.setVisibility(View.GONE);
                    }
                }
            } else {
                MenuItem filterItem = menu.findItem(R.id.filter);
                filterItem.setVisible(false);
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isUserVisible) {
        super.setUserVisibleHint(isUserVisible);
        this.isUserVisible = isUserVisible;
        if (isUserVisible && category != null) {
            AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf(
                    "screen_name", "Item List: " + category.name
            ));
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fills in the error view for a missing category, since onCreateView returned before any
        // fetch.
        if (category == null) {
            _errLayout.setVisibility(View.VISIBLE);
            _errNoNetwork.setVisibility(View.GONE);
            _errNoData.setVisibility(View.VISIBLE);
            _errText.setText(getString(R.string.some_thing_wrong));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the listener again restores paging after the fragment resumes.
        getListView().setOnScrollListener(this);
        isResumed = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clearing this lets onCartChange apply checkout and cart events while the page is in the
        // background.
        isResumed = false;
    }

}
