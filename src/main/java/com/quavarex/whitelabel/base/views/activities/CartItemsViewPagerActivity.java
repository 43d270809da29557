/*
 * Shows the category pager screen. onCreate adds a CartItemsViewPagerFragment into the items_pager
 * container on first creation, reads the app theme from Firebase Remote Config, and sets up the
 * action bar with an up arrow and the top-categories title. The activity is registered on the Otto
 * bus only between onResume and onPause, so it hears unauthorized events only while in the
 * foreground.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;
import com.quavarex.whitelabel.commons.BaseApplication;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.squareup.otto.Subscribe;
import app.util.AppUtils;
import app.util.EventBusHolder;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class CartItemsViewPagerActivity extends AppCompatActivity {
    public String TAG = AppUtils.createLogTag(CartItemsViewPagerActivity.class);
    private boolean isResumed;
    private FirebaseRemoteConfig remoteConfig;
    /**
     * True when the Remote Config key "app_theme" equals 3; together with the "toolbar_no_shadow"
     * flag it decides whether the toolbar loses its shadow.
     */
    private boolean isFlatTheme;

    @Override
    protected void attachBaseContext(Context newBase) {
        newBase = BaseApplication.localeManager.wrap(newBase);
        // The locale wrap is applied first and Calligraphy wraps the result, so font handling sits
        // on top of the locale-adjusted context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.items_pager);

        Fragment fragment = new CartItemsViewPagerFragment();
        // The fragment is given no arguments.
        fragment.setArguments(null);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.order_item_viewpager_home, fragment, null);
        // The fragment is added only on first create; after a configuration change the restored
        // one is kept.
        if (savedInstanceState == null) {
            transaction.commit();
        }

        remoteConfig = FirebaseRemoteConfig.getInstance();
        isFlatTheme = remoteConfig.getLong("app_theme") == 3;

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setTitle(getString(R.string.landing_screen_top_categories_header_title));
        }

        // Either the analytics flag or the flat theme is enough to drop the action bar elevation
        // to 0.
        if (BaseApplication.analytics.isEnabled("toolbar_no_shadow") || isFlatTheme) {
            getSupportActionBar().setElevation(0);
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        isResumed = false;
        // Unregistering here pairs with registering in onResume, so each pause and resume cycle
        // registers the activity exactly once.
        EventBusHolder.bus.unregister(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResumed = true;
        EventBusHolder.bus.register(this);
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent event) {
        // The event is ignored unless its flag is set and the screen is currently resumed.
        if (event.userUnauthorized && isResumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }
}
