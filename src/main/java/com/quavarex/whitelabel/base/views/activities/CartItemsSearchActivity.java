/*
 * Runs an item search screen whose results live in an OrderItemsSeachFragment declared in the
 * layout, while typed text goes to a CartItemsQueryListener. The listener classes reach back into
 * the activity through the static accessors below to store the query and to use the store id, the
 * fragment and a Handler/Runnable pair. The activity stays on the Otto bus from onCreate to
 * onDestroy, so a store change that arrives while it is paused still reruns the current query
 * against the new store. The session-expired dialog is only shown while the screen is resumed.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.StoreLocationSetEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.views.fragments.OrderItemsSeachFragment;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.ui.listeners.CartItemsQueryListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

public class CartItemsSearchActivity extends AppCompatActivity implements View.OnClickListener {
    public static final String TAG = AppUtils.createLogTag(CartItemsSearchActivity.class);
    /**
     * Handler and runnable are only set and read through the static accessors at the end of the
     * class; this class does not post or remove them itself.
     */
    Handler handler;
    Runnable runnable;
    @BindView(R.id.no_search_results_lay)
    public LinearLayout _noResultLay;
    @BindView(R.id.no_result_txt)
    public TextView _noResultText;
    @BindView(R.id.order_items_search_back_button)
    ImageView _backButton;
    @BindView(R.id.order_items_search_view)
    SearchView _searchView;
    @BindView(R.id.order_items_search_transparent_view)
    View _transparentView;
    /**
     * Looked up by id in onCreate and then used directly by onActivityResult and
     * onStoreLocationChange, so the layout must contain this fragment.
     */
    private OrderItemsSeachFragment fragment;
    private String query;
    /**
     * Holds -1 when no store id has been saved.
     */
    private int storeId;
    /**
     * True only between onResume and onPause, so the session dialog is not raised on a screen that
     * is not in the foreground.
     */
    private boolean isResumed;

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with the locale manager so resources resolve in the app's chosen
        // language.
        super.attachBaseContext(BaseApplication.localeManager.wrap(newBase));
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results reach the activity first, so they are passed on to let the fragment react to
        // requests it started.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        // The back button and the transparent overlay share this listener, so tapping either one
        // closes the screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_items_search);
        ButterKnife.bind(this);
        fragment = (OrderItemsSeachFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_order_items_search);

        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Item search"));

        // Read once at creation. A later store change searches with the id carried by the event
        // rather than with this field.
        storeId = getSharedPreferences("shared_pref.no_session", MODE_PRIVATE).getInt("store_id", -1);

        _backButton.setOnClickListener(this);
        _transparentView.setOnClickListener(this);

        if (_searchView != null) {
            _searchView.setOnQueryTextListener(new CartItemsQueryListener(this));
        }

        // Registered here and unregistered in onDestroy, so store-change events are received for
        // the activity's whole life.
        EventBusHolder.bus.register(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
    }


    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
    }

    @Subscribe
    public void onStoreLocationChange(StoreLocationSetEvent event) {
        // Runs when there was no previous store or the id changed. Setting store 5 again when
        // store 5 was already current does nothing.
        if (event.prevStore == null || event.currStore.id != event.prevStore.id) {
            String.format("Store changed from [%s] to [%s]", event.prevStore, event.currStore);

            // query is only set by the listener; if no text was entered yet it is null and
            // no search runs. Searches need at least 3 characters, e.g. "ric" runs, "ri" does
            // not.
            if (query != null && query.length() >= 3) {
                fragment.startSearch(query, event.currStore.id);
            }
        }
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent event) {
        if (event.userUnauthorized && isResumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    // Accessors used by the search listener classes.
    public static String setQuery(CartItemsSearchActivity activity, String query) {
        activity.query = query;
        return query;
    }

    public static Runnable getRunnable(CartItemsSearchActivity activity) {
        return activity.runnable;
    }

    public static int getStoreId(CartItemsSearchActivity activity) {
        return activity.storeId;
    }

    public static OrderItemsSeachFragment getFragment(CartItemsSearchActivity activity) {
        return activity.fragment;
    }

    public static Handler getHandler(CartItemsSearchActivity activity) {
        return activity.handler;
    }

    public static Handler setHandler(CartItemsSearchActivity activity, Handler handler) {
        activity.handler = handler;
        return handler;
    }

    public static Runnable setRunnable(CartItemsSearchActivity activity, Runnable runnable) {
        activity.runnable = runnable;
        return runnable;
    }

}
