/*
 * Hosts the app's main tabbed screen. It builds a table of tab rows from remote config flags and
 * resource booleans, and registers each row as a TabHost tab with an empty placeholder view. The
 * real content is a fragment that onTabChanged adds, hides or shows inside realtabcontent. A
 * navigation drawer lists a subset of those tabs, filtered by login state; tapping a row either
 * performs an action (logout, login, help) or switches tab, saving the previous index on
 * tabNavStack so Back can return to it. Between onCreate and onDestroy the activity is registered
 * on the Otto bus, and its handlers refresh the drawer, balance and points and react to login,
 * logout and expired sessions. The tabs map, lastTab, tabConfigs and the preferences file named by
 * AppConstants.TAG are the shared state.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.animation.ObjectAnimator;
import android.animation.StateListAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.freshchat.consumer.sdk.Freshchat;
import com.google.firebase.iid.FirebaseInstanceId;
import com.lansaro.android.sdk.Simpl;
import com.lansaro.android.sdk.SimplUser;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.UserBizInfo;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.events.FeedbackSubmitEvent;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.events.LoginEvent;
import com.quavarex.whitelabel.base.models.events.LogoutEvent;
import com.quavarex.whitelabel.base.models.events.RedeemRewardEvent;
import com.quavarex.whitelabel.base.models.events.RewardListEvent;
import com.quavarex.whitelabel.base.models.events.UpdateSettingsEvent;
import com.quavarex.whitelabel.base.models.events.UserInfoApiEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.services.network.GeneralApiService;
import com.quavarex.whitelabel.base.services.network.UserInfoApiService;
import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;
import com.quavarex.whitelabel.base.views.fragments.GenericTabView;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;
import com.quavarex.whitelabel.base.views.fragments.NativePayTabView;
import com.quavarex.whitelabel.base.views.fragments.NewtonLandingFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.NotificationsFragment;
import com.quavarex.whitelabel.base.views.fragments.OffersFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.OrderHistoryFragment;
import com.quavarex.whitelabel.base.views.fragments.OrderHomeFragment;
import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;
import com.quavarex.whitelabel.base.views.fragments.ReferralFragment;
import com.quavarex.whitelabel.base.views.fragments.RewardsFragment;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;
import com.quavarex.whitelabel.base.views.fragments.StoreLocatorFragment;
import com.quavarex.whitelabel.base.views.fragments.WalletFragment;
import com.quavarex.whitelabel.commons.AppConstants;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.DeferredProcessor;
import com.quavarex.whitelabel.commons.api.GeneralInterface;
import com.quavarex.whitelabel.commons.api.OrderingInterface;

import app.analytics.AnalyticsHub;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.ui.listeners.ChatClickListener;
import app.ui.listeners.CustomTabBarDismissListener;
import app.ui.listeners.CustomTabBarFirstTabListener;
import app.ui.listeners.CustomTabBarPromptListener;
import app.ui.listeners.CustomTabBarSecondTabListener;
import app.ui.listeners.DialClickListener;
import app.ui.listeners.DismissDialogListener;
import app.ui.listeners.EmailSupportClickListener;
import app.ui.listeners.LogoutConfirmListener;
import app.ui.listeners.SimplApprovalCallback;
import app.ui.listeners.VersionCheckCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.FeedbackCallback;
import com.squareup.otto.Subscribe;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Stack;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * The suppressed lint checks cover String.format calls made without a Locale, such as the one in
 * TabInfo.toString and the username built in onResume.
 */
@SuppressLint({"DefaultLocale", "ApplySharedPref"})
public class CustomTabBarView extends AppCompatActivity implements TabHost.OnTabChangeListener {

    public final String TAG = AppUtils.createLogTag(CustomTabBarView.class);

    // ButterKnife binds this in onCreate, and onCreate looks it up again by the same framework id
    // before calling setup().
    @BindView(android.R.id.tabhost)
    public TabHost _tabHost;
    // Keyed by the tag in column 0 of each tabConfigs row and filled once in onCreate.
    // onTabChanged, switchToTab and the drawer adapter read it. Because it is a HashMap, iteration
    // order does not follow insertion order, which matters for the fallback in onTabChanged.
    public HashMap<String, TabInfo> tabs = new HashMap<>();
    // The tab whose fragment is currently shown. It is null until the first onTabChanged call, and
    // it is cleared on logout unless skip_login is set, so the next tab change has nothing to
    // hide.
    public TabInfo lastTab = null;


    @BindView(R.id.drawer_layout_user_account_head)
    public RelativeLayout _drawerHeader;

    @BindView(R.id.drawer_layout)
    public DrawerLayout _drawerLayout;
    @BindView(R.id.left_drawer)
    public ListView _drawerList;

    @BindView(R.id.user_name)
    public TextView _usernameTxt;

    @BindView(R.id.user_phone)
    public TextView _userPhoneTxt;

    @BindView(R.id.app_version)
    public TextView _appVersion;

    // Only the theme 3 branch of setupDrawer shows this prompt, and only for logged-out users; it
    // holds the login and sign-up links.
    @BindView(R.id.drawermenu_ask_login)
    public RelativeLayout _askLogin;

    @BindView(R.id.drawer_menu_user_details)
    public RelativeLayout _userDetails;
    @BindView(R.id.toolbar)
    public Toolbar _toolbar;
    // Drawer clicks close the drawer through this view, and theme 3 repaints its background.
    @BindView(R.id.left_drawer_container)
    public View _drawerListContainerView;
    @BindView(R.id.login)
    public TextView _login;
    @BindView(R.id.signup)
    public TextView _signUp;
    // Set in onCreate to BaseApplication.appContext, the application context rather than this
    // activity. Dialogs and intents use the activity itself instead.
    public Context context;

    // Assigned only through the static setProgressDialog; onLogout dismisses it when it is
    // non-null.
    public ProgressDialog progressDialog;

    // Indices of previously shown tabs. switchToTab pushes when asked to keep history,
    // onBackPressed pops, and a finished logout clears it.
    public Stack<Integer> tabNavStack;

    // Each row is {tag, title, URL template string id or null, icon drawable id, fragment class or
    // null}. A row's position is also its TabHost index, because tabs are added in this order.
    public Object[][] tabConfigs;
    // Refreshed from AppUtils in onResume. Overwritten by user-info fetches (points and balance)
    // and by reward redemptions (points only), and shown in the drawer's points and wallet rows.
    public int points;
    public float balance;
    public ActionBarDrawerToggle drawerToggle;
    // Snapshot of AppUtils.isUserLoggedIn taken in onCreate and onResume. setupDrawer reads its
    // own fresh value instead.
    public boolean loggedIn = false;
    // Taken from remote config. When true, the ordering tab uses CartItemsViewPagerFragment and
    // the toolbar's location bar is shown.
    public boolean itemDirectLoading;
    public FirebaseRemoteConfig appConfig;
    // True between onResume and onPause. Gates the session-expired dialog so it is not raised
    // while the activity is in the background.
    public boolean resumed;
    // Read from remote config. The value 3 selects the alternate drawer colours, the header login
    // links, NewtonLandingFragmentV3 for ordering and LoginActivityV3, and it drops the Login_tab
    // row.
    public int appTheme;
    public DrawerAdapter drawerAdapter;
    // Becomes true once a categories event reports more than one supported language, and nothing
    // here sets it back. It lets logged-out users see Settings_tab in the drawer.
    public boolean multiLanguage = false;

    // Static helpers exposing state and actions of the given activity. The drawer adapter reads
    // theme, config, balance and points through them.
    public static void openStoreListing(CustomTabBarView activity, String url) {
        activity.launchStoreIntent(url);
    }

    public static int getAppTheme(CustomTabBarView activity) {
        return activity.appTheme;
    }

    public static FirebaseRemoteConfig getAppConfig(CustomTabBarView activity) {
        return activity.appConfig;
    }

    public static float getBalance(CustomTabBarView activity) {
        return activity.balance;
    }

    public static int getPoints(CustomTabBarView activity) {
        return activity.points;
    }

    public static Context getAppContext(CustomTabBarView activity) {
        return activity.context;
    }

    public static HashMap getTabs(CustomTabBarView activity) {
        return activity.tabs;
    }

    // The locale manager wraps the base context first and Calligraphy wraps the result, so font
    // injection works on the locale-adjusted context.
    @Override
    public void attachBaseContext(Context newBase) {
        Context context = BaseApplication.localeManager.wrapContext(newBase);
        super.attachBaseContext(CalligraphyContextWrapper.wrap(context));
    }

    // Asks Simpl whether the stored user is approved; SimplApprovalCallback handles the answer
    // with the same user and preferences. Called from onCreate for logged-in users and after every
    // successful login event.
    public final void checkSimplUser() {
        Simpl simpl;
        try {
            // getInstance throws a RuntimeException here when Simpl has not been set up yet. The
            // catch initializes it with the client id from remote config and fetches the instance
            // again.
            simpl = Simpl.getInstance();
        } catch (RuntimeException e1) {
            Simpl.init(context, this.appConfig.getString("simpl_client_id"));
            simpl = Simpl.getInstance();
        }
        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String phone = pref.getString("userbiz.phone", "");
        // Keeps only the last ten characters, for example "+911234567890" (13 characters) becomes
        // "1234567890". Shorter values pass through unchanged, including the empty default.
        if (phone.length() > 10) {
            phone = phone.substring(phone.length() - 10);
        }
        SimplUser simplUser = new SimplUser(pref.getString("email", ""), phone);

        simpl.isUserApproved(simplUser)
                .execute(new SimplApprovalCallback(this, simplUser, pref));
    }

    // Rebuilds the drawer header and item list from preferences and tabConfigs. It runs on create,
    // on login, on logout, when rewards arrive and when several languages are reported, so every
    // step must be safe to repeat.
    public final void setupDrawer() {
        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String name = pref.getString("name", "");
        String username = pref.getString("username", "");

        // Blank values leave the previous text in place; onLogout therefore clears both text views
        // itself after calling this.
        if (!AppUtils.isEmptyOrBlank(name, true)) {
            _usernameTxt.setText(name);
        }
        if (!AppUtils.isEmptyOrBlank(username, true)) {
            // A username of the form "phone__bizId" (the form onResume builds for the version
            // check) shows only its left part, e.g. "98765__42" shows "98765". Any other username
            // falls back to the stored userbiz.phone.
            if (username.contains("__")) {
                _userPhoneTxt.setText(username.split("__")[0]);
            } else {
                _userPhoneTxt.setText(pref.getString("userbiz.phone", ""));
            }
        }
        _usernameTxt.setTextColor(ContextCompat.getColor(context, R.color.menu_username_colour));
        _userPhoneTxt.setTextColor(ContextCompat.getColor(context, R.color.menu_username_subtxt_colour));

        _drawerLayout.setDrawerShadow(R.drawable.drawer_shadow, Gravity.START);

        List<String> navTabNames = new ArrayList<>();
        // Reads login state afresh instead of trusting the loggedIn field, which can be stale
        // after a login or logout event.
        boolean loggedIn = AppUtils.isUserLoggedIn(context);
        // Theme 3 repaints the drawer and swaps between the login prompt and the user details
        // block, depending on login state.
        if(appTheme == 3){
            _drawerListContainerView.setBackgroundColor(getResources().getColor(R.color.drawer_layout_bg_clr_v3));
            _drawerList.setBackgroundColor(getResources().getColor(R.color.drawer_layout_list_bg_clr_v3));
            _appVersion.setTextColor(getResources().getColor(R.color.drawer_layout_list_view_txt_color_v3));
            _appVersion.setBackgroundColor(getResources().getColor(R.color.drawer_layout_list_bg_clr_v3));
            if(!loggedIn){
                _askLogin.setVisibility(View.VISIBLE);
                _userDetails.setVisibility(View.GONE);
                _login.setOnClickListener(new CustomTabBarFirstTabListener(this));
                _signUp.setOnClickListener(new CustomTabBarSecondTabListener(this));
            } else{
                _askLogin.setVisibility(View.GONE);
                _userDetails.setVisibility(View.VISIBLE);
            }
        }
        // Logged-out users skip every tag in the list below; logged-in users skip only Login_tab.
        // Example: logged out, multiLanguage false, rows [Order_tab, OrderHistory_tab,
        // Settings_tab, Logout_tab, Login_tab] give [Order_tab, Login_tab].
        for (Object[] tabConfig : tabConfigs) {
            String tag = (String) tabConfig[0];
            // Dont add for login tab if the user is already logged in
            if(!loggedIn) {
                if (tag.equals("Rewards_tab")
                        || tag.equals("Promo_tab")
                        || tag.equals("Pay_tab")
                        || tag.equals("Offers_tab")
                        || tag.equals("Feedback_tab")
                        || tag.equals("Feed_tab")
                        || tag.equals("Logout_tab")
                        || tag.equals("Notifications_tab")
                        || tag.equals("Subscription_tab")
                        || tag.equals("BulkOrder_tab")
                        || tag.equals("CustomFeedback_tab")
                        || tag.equals("CustomFeed_tab")
                        || tag.equals("OrderHistory_tab")
                        || tag.equals("Referral_tab")) {
                    continue;
                }
            } else if (tag.equals("Login_tab")) {
                continue;
            }

            // Logged-out users see Settings_tab only when several languages are available.
            if (!loggedIn && tag.equals("Settings_tab") && !multiLanguage)
                continue;

            // Stores the tag, not the title; the adapter and click listener both turn the tag into
            // a TabInfo through tabs.
            navTabNames.add((String) tabConfig[0]);
        }

        // The adapter and the click listener receive the same list, so a clicked position maps to
        // the same tag that row displays.
        drawerAdapter = new DrawerAdapter(this, R.layout.drawer_list_item, navTabNames);
        _drawerList.setAdapter(drawerAdapter);
        _drawerList.setOnItemClickListener(new DrawerItemClickListener(navTabNames));

        // A new toggle is created on every rebuild and stored in the field that onPostCreate,
        // onConfigurationChanged and onOptionsItemSelected use.
        drawerToggle = new ActionBarDrawerToggle(this, _drawerLayout, _toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        if(appTheme == 3) {
            drawerToggle.getDrawerArrowDrawable().setColor(getResources().getColor(R.color.toolbar_burger_icon_color));
        }
        // setDrawerListener replaces any earlier listener, so repeated rebuilds do not stack
        // toggles.
        _drawerLayout.setDrawerListener(drawerToggle);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 1122 is the request code onResume uses to start FeedbackActivity. Deleting
        // last_order.ser stops the feedback screen from being offered again on the next onResume.
        if (requestCode == 1122) {
            if (resultCode == Activity.RESULT_OK) {
                AppUtils.deleteFileIfExists(context, "last_order.ser");
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // On cancel the order file is kept only when feedback is mandatory, so the prompt
                // returns on the next resume.
                if (!appConfig.getBoolean("order_feedback_mandatory")) {
                    AppUtils.deleteFileIfExists(context, "last_order.ser");
                }
            }
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        TabInfo currentTab = this.lastTab;
        boolean handled = false;
        // A fragment that implements BackHandler gets the first chance to consume Back.
        if (currentTab != null && currentTab.fragment instanceof BackHandler) {
            BackHandler handler = (BackHandler) currentTab.fragment;
            handled = handler.handleBackPress();
        }

        if (!handled) {
            if (!tabNavStack.isEmpty()) {
                // Passes false so returning to a tab does not push the current one again. With an
                // empty stack the activity finishes.
                switchToTab(tabNavStack.pop(), false);
            } else {
                this.finish();
            }
        }
    }

    @Subscribe
    public void onCategoriesFetched(FetchCategoriesEvent fetchCategoriesEvent) {
        // Acts only when more than one language is supported; one language or missing data changes
        // nothing.
        if(fetchCategoriesEvent.bizInfo != null && fetchCategoriesEvent.bizInfo.supportedLanguages != null && fetchCategoriesEvent.bizInfo.supportedLanguages.length > 1) {
            multiLanguage = true;
            setupDrawer();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Relies on drawerToggle already existing, which holds once onCreate has run setupDrawer.
        drawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The flag stays true until onDestroy.
        BaseApplication.mainActivityBound.set(true);

        context = BaseApplication.appContext;
        appConfig = FirebaseRemoteConfig.getInstance();
        appTheme = (int) appConfig.getLong("app_theme");

        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        SharedPreferences noSessionPref = getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        itemDirectLoading = appConfig.getBoolean("enable_item_direct_loading");
        // Creates the cart singleton early; onDestroy releases it.
        Cart.getInstance();
        setContentView(R.layout.mainappview);
        // Binding must follow setContentView, because ButterKnife looks the annotated views up in
        // the inflated layout.
        ButterKnife.bind(this);
        setSupportActionBar(_toolbar);

        // With direct item loading the toolbar shows its location bar, and on Lollipop and later
        // the app bar elevation is set to 0. setToolbarElevation(0) applies the same value when
        // the cart tab is shown again.
        if (itemDirectLoading) {
            _toolbar.findViewById(R.id.loc_msg_container).setVisibility(View.VISIBLE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                AppBarLayout appBarLayout = (android.support.design.widget.AppBarLayout) findViewById(R.id.app_bar_layout);
                if (appBarLayout != null) {
                    appBarLayout.setElevation(0);
                }
            }
        } else {
            _toolbar.findViewById(R.id.loc_msg_container).setVisibility(View.GONE);
        }

        TextView app_version = (TextView) findViewById(R.id.app_version);
        app_version.setText("ver 3.139.56.3");
        // Created before any tab switch, since selectTab and onBackPressed use it.
        tabNavStack = new Stack<>();

        this.setTitle(appConfig.getString("biz_name"));
        List<Object[]> tabDescriptions = new ArrayList<>();
        // Precedence: direct item loading first, then theme 3, then the grid flag, else the list
        // layout. Example: direct loading off and theme 3 gives NewtonLandingFragmentV3 whatever
        // category_layout_grid says.
        final Class orderingFragmentClass = itemDirectLoading ? CartItemsViewPagerFragment.class : (appTheme==3) ? NewtonLandingFragmentV3.class : appConfig.getBoolean("category_layout_grid") ? OrderTiledHomeFragment.class : OrderHomeFragment.class;

        if (appConfig.getBoolean("module_ordering")) {
            tabDescriptions.add(new Object[]{
                    "Order_tab",
                    getResources().getString(R.string.ordering_tab_title),
                    R.string.ORDER_URL_TEMPLATE,
                    R.drawable.nav_order_ref,
                    orderingFragmentClass
            });
            tabDescriptions.add(new Object[]{
                    "OrderHistory_tab",
                    getResources().getString(R.string.order_history_tab_title),
                    R.string.ORDER_URL_TEMPLATE,
                    R.drawable.nav_order_history_ref,
                    OrderHistoryFragment.class
            });
        }

        // At most one Pay_tab row is added. The HOME_ENABLED resource wins; otherwise
        // module_wallet; otherwise LEGACY_PAY_ENABLED; otherwise none.
        if (getResources().getBoolean(R.bool.HOME_ENABLED)) {
            tabDescriptions.add(new Object[]{"Pay_tab", getResources().getString(R.string.my_account_tab_title), R.string.PAY_URL_TEMPLATE, R.drawable.nav_pay_ref, HomeScreenFragment.class});
        } else {
            if (appConfig.getBoolean("module_wallet")) {
                tabDescriptions.add(new Object[]{"Pay_tab", getString(R.string.wallet_tab_title), R.string.PAY_URL_TEMPLATE, R.drawable.nav_pay_ref, WalletFragment.class});
            } else if (getResources().getBoolean(R.bool.LEGACY_PAY_ENABLED)) {
                tabDescriptions.add(new Object[]{"Pay_tab", getString(R.string.home_tab_title), R.string.PAY_URL_TEMPLATE, R.drawable.nav_pay_ref, NativePayTabView.class});
            }
        }

        // Up to three flags here can each add a row tagged Rewards_tab. Each row becomes its own
        // TabHost tab, but tabs keeps only the TabInfo of the last one, and selectTab finds the
        // first.
        if (appConfig.getBoolean("module_rewards_old")) {
            tabDescriptions.add(new Object[]{"Rewards_tab", getString(R.string.rewards_tab_title), R.string.REWARDS_URL_TEMPLATE, R.drawable.nav_rewards_ref, GenericTabView.class});
            tabDescriptions.add(new Object[]{"Promo_tab", getString(R.string.promo_tab_title), R.string.PROMOS_URL_TEMPLATE, R.drawable.nav_promo_ref, GenericTabView.class});
        }
        if (appConfig.getBoolean("module_referral")) {
            tabDescriptions.add(new Object[]{"Referral_tab", getString(R.string.referal_tab_title), R.string.PROMOS_URL_TEMPLATE, R.drawable.nav_referral, ReferralFragment.class});

        }

        if (getResources().getBoolean(R.bool.CUSTOM_REWARDS_ENABLED))
            tabDescriptions.add(new Object[]{"Rewards_tab", getResources().getString(R.string.rewards_tab_title), R.string.CUSTOM_REWARDS_URL_TEMPLATE, R.drawable.nav_rewards_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_rewards"))
            tabDescriptions.add(new Object[]{"Rewards_tab", getResources().getString(R.string.rewards_web_tab_title), R.string.CUSTOM_REWARDS_URL_TEMPLATE, R.drawable.nav_rewards_ref, RewardsFragment.class});

        if (appConfig.getBoolean("module_book_table"))
            tabDescriptions.add(new Object[]{"BookTable_tab", getResources().getString(R.string.book_table_tab_title), R.string.CUSTOM_BOOKTABLE_URL_TEMPLATE, R.drawable.nav_booktable_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_offers"))
            tabDescriptions.add(new Object[]{"Offers_tab", getResources().getString(R.string.offers_tab_title), R.string.OFFERS_URL_TEMPLATE, R.drawable.nav_offer_ref, GenericTabView.class});

        if (getResources().getBoolean(R.bool.CUSTOM_OFFERS_ENABLED))
            tabDescriptions.add(new Object[]{"CustomOffers_tab", getResources().getString(R.string.offers_tab_title), R.string.CUSTOM_OFFERS_URL_TEMPLATE, R.drawable.nav_offer_ref, GenericTabView.class});

        if (getResources().getBoolean(R.bool.SCHEDULE_ENABLED))
            tabDescriptions.add(new Object[]{"Schedule_tab", getResources().getString(R.string.schedule_tab_title), R.string.SCHEDULE_URL_TEMPLATE, R.drawable.nav_schedule_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_history"))
            tabDescriptions.add(new Object[]{"Feed_tab", getResources().getString(R.string.order_history_web_tab_title), R.string.MESSAGES_URL_TEMPLATE, R.drawable.nav_history_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_store_loc_old"))
            tabDescriptions.add(new Object[]{"Locations_tab", getString(R.string.locations_tab_title), R.string.LOCATIONS_URL_TEMPLATE, R.drawable.nav_location_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_feedback_old"))
            tabDescriptions.add(new Object[]{"Feedback_tab", getString(R.string.feedback_tab_title), R.string.FEEDBACK_URL_TEMPLATE, R.drawable.nav_feedback_ref, GenericTabView.class});
        if (appConfig.getBoolean("module_offers_v2"))
            tabDescriptions.add(new Object[]{"Offers_tab_v2", getResources().getString(R.string.offers_tab_title), R.string.OFFERS_URL_TEMPLATE, R.drawable.nav_offer_v2_ref, OffersFragmentV3.class});

        if (appConfig.getBoolean("module_notifications"))
            tabDescriptions.add(new Object[]{"Notifications_tab", getString(R.string.notifications_tab_title), R.string.NOTIFICATIONS_URL_TEMPLATE, R.drawable.nav_notification_ref, NotificationsFragment.class});

        if (appConfig.getBoolean("module_store_loc"))
            tabDescriptions.add(new Object[]{"storeList_tab", getString(R.string.store_tocations_tab_title), R.string.STORE_LOCATIONS_API_URL, R.drawable.nav_store_location_ref, StoreLocatorFragment.class});

        // Help_tab, Logout_tab and Login_tab carry no URL template and no fragment class; drawer
        // clicks turn them into actions instead of tab switches.
        if (appConfig.getBoolean("module_help"))
            tabDescriptions.add(new Object[]{"Help_tab", appConfig.getString("help_nav_label"), null, R.drawable.nav_help_ref, null});

        if (appConfig.getBoolean("module_faq"))
            tabDescriptions.add(new Object[]{"Faq_tab", getString(R.string.faq_tab_title), R.string.FAQ_URL_TEMPLATE, R.drawable.nav_faq_ref, GenericTabView.class});

        if (appConfig.getBoolean("module_settings"))
            tabDescriptions.add(new Object[]{"Settings_tab", getString(R.string.user_settings_web_tab_title), R.string.SETTINGS_URL_TEMPLATE, R.drawable.nav_settings_ref, SettingsFragment.class});

        if (appConfig.getBoolean("module_about_us"))
            tabDescriptions.add(new Object[]{"AboutUs_tab", getResources().getString(R.string.about_us_tab_title), R.string.CUSTOM_ABOUT_US, R.drawable.nav_about_us_ref, GenericTabView.class});

        // Logout_tab is always present. Login_tab is added only outside theme 3, where the drawer
        // header already offers login and sign-up.
        tabDescriptions.add(new Object[]{"Logout_tab", getString(R.string.logout_tab_title), null, R.drawable.nav_logout_ref, null});
        if(appTheme != 3){
            tabDescriptions.add(new Object[]{"Login_tab", getString(R.string.login_tab_title), null, R.drawable.nav_login_ref, null});
        }

        // Copies the list rows into the array; each preallocated inner array is replaced by the
        // row object itself.
        this.tabConfigs = new Object[tabDescriptions.size()][5];
        for (int i = 0; i < tabDescriptions.size(); i++) {
            this.tabConfigs[i] = tabDescriptions.get(i);
        }

        String BIZ_ID = appConfig.getString("biz_id");

        _tabHost = (TabHost) findViewById(android.R.id.tabhost);
        // setup() must run before addTab when the TabHost is not hosted by a TabActivity.
        _tabHost.setup();

        SharedPreferences pref1 = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String userbizPhone = pref1.getString("userbiz.phone", "");
        // Drops any "__bizId" suffix so only the phone goes into the user-specific URLs.
        if (userbizPhone.contains("__")) {
            userbizPhone = userbizPhone.split("__")[0];
        }

        String email = pref1.getString("email", "");
        String name = pref1.getString("name", "");
        String encBearer = pref1.getString("base64value", "");

        // For a stored value of the form "X Y", only the second space-separated token Y is kept as
        // the bearer.
        if (encBearer.contains(" ")) {
            String[] parts = encBearer.split(" ");
            encBearer = parts[1];
        }
        for (int i = 0; i < this.tabConfigs.length; i++) {

            String tag = (String) this.tabConfigs[i][0];

            // special handling of Custom Tabs.
            TabInfo mainTab;
            // Action tabs get a TabInfo with no fragment class and no URL.
            if (tag.equals("Logout_tab") || tag.equals("Login_tab") || tag.equals("Help_tab")) {
                mainTab = new TabInfo(tag, (String) this.tabConfigs[i][1], null, savedInstanceState, i, null, (Integer) this.tabConfigs[i][3]);
            } else if (tag.equals("BulkOrder_tab") || tag.equals("Subscription_tab") || tag.equals("CustomFeed_tab") || tag.equals("CustomFeedback_tab")) {
                String urlToUse;
                try {
                    // Fills the template with URL-encoded phone, email and name, followed by the
                    // bearer unencoded. If encoding throws, the catch builds the same URL from the
                    // raw values.
                    urlToUse = getResources().getString(
                            (Integer) this.tabConfigs[i][2],
                            URLEncoder.encode(userbizPhone, "UTF-8"),
                            URLEncoder.encode(email, "UTF-8"),
                            URLEncoder.encode(name, "UTF-8"),
                            encBearer);
                    mainTab = new TabInfo(tag, (String) this.tabConfigs[i][1], (Class) this.tabConfigs[i][4], savedInstanceState, i, urlToUse, (Integer) this.tabConfigs[i][3]);
                } catch (Exception e) {
                    urlToUse = getResources().getString((Integer) this.tabConfigs[i][2], userbizPhone, email, name, encBearer);
                    mainTab = new TabInfo(tag, (String) this.tabConfigs[i][1], (Class) this.tabConfigs[i][4], savedInstanceState, i, urlToUse, (Integer) this.tabConfigs[i][3]);
                }

            } else {
                // Every other row's template takes the web base (the app.web.base system property,
                // or its default) and BIZ_ID. This requires a non-null template id in column 2,
                // which holds because only the action tabs above have null there.
                String url = getResources().getString((Integer) this.tabConfigs[i][2], System.getProperty("app.web.base", "https://api.orderhub.example"), BIZ_ID);
                mainTab = new TabInfo(tag, (String) this.tabConfigs[i][1], (Class) this.tabConfigs[i][4], savedInstanceState, i, url, (Integer) this.tabConfigs[i][3]);
            }

            TabHost.TabSpec tabSpec = _tabHost.newTabSpec(tag).setIndicator(((String) this.tabConfigs[i][1]));

            // TabHost needs content for each tab, so it gets an empty view; the visible screen is
            // the fragment that onTabChanged puts in realtabcontent.
            tabSpec.setContent(new EmptyTabContentFactory(this));
            // After recreation the fragment manager may still hold a fragment under this tag. It
            // is reused and hidden so that only the tab chosen by onTabChanged is shown.
            mainTab.fragment = this.getSupportFragmentManager().findFragmentByTag(tabSpec.getTag());
            if (mainTab.fragment != null && !mainTab.fragment.isDetached()) {
                FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
                ft.hide(mainTab.fragment);
                ft.commit();
                // Runs the hide immediately, so the state is settled before the next row or before
                // onTabChanged.
                this.getSupportFragmentManager().executePendingTransactions();
            }
            _tabHost.addTab(tabSpec);
            this.tabs.put(mainTab.tag, mainTab);
        }

        // The default tab comes from remote config. onTabChanged is called directly because the
        // listener is not registered yet; an unknown tag falls back inside it.
        String dfltTakShow = FirebaseRemoteConfig.getInstance().getString("dflt_tab_to_show");
        onTabChanged(dfltTakShow);
        // setCurrentTab runs before the listener is attached, so it does not call onTabChanged a
        // second time.
        _tabHost.setCurrentTab(this.lastTab.index);
        _tabHost.getCurrentView().setVisibility(View.VISIBLE);
        _tabHost.setOnTabChangedListener(this);
        // Must follow the tab loop, because the drawer adapter looks every row up in tabs.
        setupDrawer();

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // A deep_link extra selects a tab by tag and keeps history. An unknown tag matches no
            // row, so nothing changes.
            if (extras.containsKey("deep_link")) {
                String deepLink = extras.getString("deep_link", "Order_tab");
                selectTab(deepLink, true);
            }
        }
        if(getIntent().getAction() != null && getIntent().getAction().equals(Intent.ACTION_VIEW)){
            Intent intent = getIntent();
            Uri data = intent.getData();
            if (data != null) {
                // Only the first path segment is read. "offer" and "notification" map to tabs;
                // anything else, or a URI with no path segments, opens Order_tab.
                String screenType = data.getPathSegments().isEmpty() ? "" : data.getPathSegments().get(0);
                String tab = "Order_tab";
                switch (screenType){
                    case "offer":tab = "Offers_tab_v2";
                        break;
                    case "notification":tab = "Notifications_tab";
                        break;
                }
                selectTab(tab,true);
            }
        }

        _tabHost.getCurrentView().setVisibility(View.VISIBLE);

        // Crash reports get user metadata and Freshchat user sync is attempted, but only for
        // logged-in users. Sync is skipped once freshchat_init_done is true in preferences.
        loggedIn = AppUtils.isUserLoggedIn(context);
        if (loggedIn) {
            Crashlytics crashlytics = Crashlytics.getInstance();
            crashlytics.core.setUserName(pref.getString("username", "NA"));
            crashlytics.core.setUserName(pref.getString("email", "NA"));
            crashlytics.core.setString("cardNumber", pref.getString("cardNumber", "NA"));
            crashlytics.core.setString("balance", pref.getString("balance", "NA"));
            crashlytics.core.log("User was logged in.");

            if (appConfig.getBoolean("enable_freshchat") && !pref.getBoolean("freshchat_init_done", false)) {
                AppUtils.syncFreshchatUser(context);
            }
        }

        // From here on, the @Subscribe handlers receive bus events. Registration comes after the
        // views, tabs and drawer adapter exist, since the handlers touch them; onDestroy
        // unregisters.
        EventBusHolder.bus.register(this);

        // Records the launch together with the hour range of the current time.
        AnalyticsHub.track("app-launched", AppUtils.mapOf(
                "android", "android",
                "interval_of_day", AppUtils.formatHourRange(new Date())
        ));

        // Resend stored feedback that could not be submitted earlier.
        DeferredProcessor processor = DeferredProcessor.instance;
        // Each stored feedback is sent again. The stored list is dropped once the calls are
        // queued; FeedbackCallback stores a feedback again when its call fails.
        ArrayList feedbackList = AppUtils.readObjectFromFile(processor.context, "feedback_list.ser", ArrayList.class);
        // A missing or unreadable file yields null, and there is nothing to resend.
        if (feedbackList != null) {
            Iterator iterator = feedbackList.iterator();
            while (iterator.hasNext()) {
                UserFeedback feedback = (UserFeedback) iterator.next();
                ApiClient.getRestAdapter().create(OrderingInterface.class)
                        .saveFeedback(AppUtils.getAuthHeader(processor.context, true), feedback,
                                new FeedbackCallback(processor, feedback, iterator));
            }
            AppUtils.deleteFileIfExists(processor.context, "feedback_list.ser");
        }
        // The Simpl approval check runs only for logged-in users.
        if (loggedIn)
            checkSimplUser();
        // FCM registration is repeated on each create until the no-session preferences contain
        // fcm_regd_token. The auth header matches the current login state.
        if(!noSessionPref.contains("fcm_regd_token")){
            GeneralApiService.registerDeviceForFcm(FirebaseInstanceId.getInstance().getToken(),
                    AppUtils.getAuthHeader(context, loggedIn));
        }
        _drawerHeader.setOnClickListener(null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menuoptions, menu);
        return super.onCreateOptionsMenu(menu);
    }

    // Flushes analytics and clears the bound flag. Unregistering from the bus stops events
    // reaching the destroyed activity, and the cart is released.
    @Override
    public void onDestroy() {
        AnalyticsHub.track("FLUSH");
        super.onDestroy();
        BaseApplication.mainActivityBound.set(false);
        EventBusHolder.bus.unregister(this);
        Cart.getInstance().release(context);
    }

    @Subscribe
    public void onFeedbackSubmitted(FeedbackSubmitEvent feedbackSubmitEvent) {
        if (feedbackSubmitEvent.success) {
            String message = String.format("User feedback [%s] successfully submitted.", feedbackSubmitEvent.feedback);
        } else {
            String message = String.format("Failed to save feedback [%s].", feedbackSubmitEvent.feedback);
            // Failed submissions are stored through DeferredProcessor, and the resend loop in
            // onCreate picks them up on a later launch.
            DeferredProcessor.instance.storeFeedback(feedbackSubmitEvent.feedback, DeferredProcessor.Type.FEEDBACK_ORDERING);
        }
    }

    @Subscribe
    public void onLoginEvent(LoginEvent loginEvent) {
        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);
        String freshchatLog = "Freshchat user=" + Freshchat.getInstance(context).getUser();
        // A finished login rebuilds the drawer and runs the Simpl check. Only a manual login
        // (autoLogin false) re-registers FCM with an authenticated header and syncs the Freshchat
        // user when enabled.
        if (loginEvent.loginDone) {
            setupDrawer();
            if (!loginEvent.autoLogin) {
                GeneralApiService.registerDeviceForFcm(FirebaseInstanceId.getInstance().getToken(),
                        AppUtils.getAuthHeader(context, true));
                if (appConfig.getBoolean("enable_freshchat")) {
                    AppUtils.syncFreshchatUser(context);
                }
            }
            checkSimplUser();
        }
    }

    @Subscribe
    public void onLogout(LogoutEvent logoutEvent) {
        // Any pending progress dialog is dismissed whether or not the logout succeeded.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        if (logoutEvent.done) {
            // Uses the ordering tab when ordering is enabled, otherwise the store list. If that
            // tag has no row, selectTab does nothing.
            if (appConfig.getBoolean("module_ordering"))
                selectTab("Order_tab", false);
            else
                selectTab("storeList_tab", false);
            // The history is dropped, so Back after logout finishes the activity. lastTab is
            // cleared only when this activity closes; with skip_login it keeps the selected tab so
            // the next onTabChanged hides it.
            if (!appConfig.getBoolean("skip_login"))
                lastTab = null;
            tabNavStack.clear();

            AnalyticsHub.track("logout", AppUtils.mapOf(
                    "username", logoutEvent.userPhone
            ));

            setupDrawer();
            // Cleared by hand, because setupDrawer leaves the header text unchanged when the
            // stored values are blank.
            _usernameTxt.setText("");
            _userPhoneTxt.setText("");

            AppUtils.logout(context);
            // Without skip_login the login flow is opened and this activity is finished; with it
            // the user stays on the selected tab.
            if (!appConfig.getBoolean("skip_login")) {
                Intent loginIntent = new Intent(this, MainActivity.class);
                startActivity(loginIntent);
                finish();
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // As we are using ActionBarDrawerToggle, it handles the item clicks.
        return drawerToggle.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the window in which onUserUnauthorized may show its dialog.
        resumed = false;
    }

    @Override
    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Syncs the drawer icon with the drawer's restored open or closed state; needs the toggle
        // built in onCreate.
        drawerToggle.syncState();
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Subscribe
    public void onRedeemReward(RedeemRewardEvent redeemRewardEvent) {
        if (!redeemRewardEvent.isError) {
            // On success the remaining points replace the cached count, and the drawer redraws its
            // points row.
            points = redeemRewardEvent.response.pointsRemain;
            drawerAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;

        // Login state is refreshed because it may have changed while the activity was paused.
        loggedIn = AppUtils.isUserLoggedIn(context);
        String BIZ_ID = appConfig.getString("biz_id");
        tabNavStack.empty();

        boolean shouldCollectFeedback = appConfig.getBoolean("enable_post_order_feedback");
        long timeToElapseForFeedbackSecs = appConfig.getLong("time_to_elapse_for_feebdack_secs");
        // Opens the feedback screen once the last saved order is older than the configured delay.
        // Example: delay 3600 and an order placed 2 hours ago gives 7200 > 3600. The seconds come
        // from integer division, so 3599999 ms counts as 3599 and does not qualify.
        if (shouldCollectFeedback && AppUtils.fileExists(context, "last_order.ser")) {
            Order orderInfo = AppUtils.readObjectFromFile(context, "last_order.ser", Order.class);
            if (orderInfo != null) {
                long timeElapsedSinceLastOrder = System.currentTimeMillis() - orderInfo.created.getTime();

                if (timeElapsedSinceLastOrder / 1000 > timeToElapseForFeedbackSecs) {
                    // Every theme except 3 shows it; theme 3 shows it only when direct item
                    // loading is enabled.
                    if (!(appTheme == 3) || appConfig.getBoolean("enable_item_direct_loading")) {
                        Intent intent = new Intent(this, FeedbackActivity.class);
                        startActivityForResult(intent, 1122);
                        overridePendingTransition(R.anim.activity_up, R.anim.activity_down);
                    }
                }
            }
        }

        SharedPreferences pref = getSharedPreferences(AppConstants.TAG, Context.MODE_PRIVATE);

        String authHeader = AppUtils.getAuthHeader(this, loggedIn);
        int launchCount = pref.getInt("launch_count", 0);
        String usernameToUse = "username";
        // The username sent is "name__BIZ_ID" for logged-in users without a login_type entry (e.g.
        // "u1" and "42" give "u1__42"), the literal "username" when login_type exists, and null
        // when logged out.
        if (AppUtils.isUserLoggedIn(context)) {
            if (!pref.contains("login_type")) {
                usernameToUse = String.format("%s__%s", pref.getString("username", ""), BIZ_ID);
            }
        } else {
            usernameToUse = null;
        }
        String versionName = "3.139.56.3";
        // VersionCheckCallback receives the stored launch count and the preferences to handle the
        // server's answer.
        ApiClient.getRestAdapter().create(GeneralInterface.class)
                .appVersionCheck(BIZ_ID, usernameToUse, versionName, authHeader,
                        new VersionCheckCallback(this, launchCount, pref));

        // Show an alert if the user has balance to spend.
        boolean showInitialPrompt = appConfig.getBoolean("prompt_initial_balance_alert");
        // Runs only while initial_prompt_shown is false. A value that does not parse leaves
        // userBalance at 0, so no dialog appears. Example: "150.5" shows the dialog with that
        // exact string, while "0.0" does not.
        if (showInitialPrompt && !pref.getBoolean("initial_prompt_shown", false)) {
            String userBalanceStr = pref.getString("balance", "0.0");
            float userBalance = 0;

            try {
                userBalance = Float.parseFloat(userBalanceStr);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (userBalance > 0) {
                AppUtils.showHtmlDialog(
                        this,
                        getString(R.string.welcome_alert_title),
                        getString(R.string.msg_login_balance_prompt, userBalanceStr),
                        getString(R.string.accept_alert_action_title),
                        new CustomTabBarPromptListener(this, pref), null, null);
            }
        }

        if (AppUtils.isUserLoggedIn(context)) {
            // The referral marker file is deleted before the alert, so the alert shows only once
            // per file.
            if (AppUtils.fileExists(context, "referral.ser")) {
                AppUtils.deleteFileIfExists(context, "referral.ser");
                AppUtils.showAlertDialog(this,
                        getString(R.string.custom_tab_bar_referral_alert_title),
                        getString(R.string.custom_tab_bar_referral_alert_msg),
                        getString(R.string.accept_alert_action_title),
                        new CustomTabBarDismissListener(this), null, null);
            }
            // fetch userbiz info
            UserInfoApiService.fetchUserBizInfo(AppUtils.getAuthHeader(this, true), BIZ_ID);
        }

        // AppUtils.getPoints must return an integer string such as "120", since parseInt throws on
        // "120.0". The balance string must parse as a float.
        points = Integer.parseInt(AppUtils.getPoints(this));
        balance = Float.parseFloat(AppUtils.getBalance(this));
    }

    @Subscribe
    public void onRewardsFetched(RewardListEvent fetchRewardsEvent) {
        // Rebuilding the drawer redraws its rows after a rewards list arrives.
        setupDrawer();
    }

    @Subscribe
    public void onSettingsUpdatedEvent(UpdateSettingsEvent updateSettingsResp) {
        // Only a successful update that includes a non-blank first name changes the header name.
        if (!updateSettingsResp.isError && updateSettingsResp.requestedChanges != null && updateSettingsResp.requestedChanges.userData != null) {
            if (!AppUtils.isEmptyOrBlank(updateSettingsResp.requestedChanges.userData.firstName, true)) {
                _usernameTxt.setText(updateSettingsResp.requestedChanges.userData.firstName);
            }
        }
    }

    @Override
    public void onTabChanged(String tabId) {
        // An unknown or empty tab id falls back to the first key in HashMap iteration order, which
        // is not necessarily tab index 0.
        TabInfo aNewTab = this.tabs.get(tabId);
        if (aNewTab == null) {
            aNewTab = this.tabs.get(this.tabs.entrySet().iterator().next().getKey());
        }
        // Reselecting the current tab does nothing.
        if (this.lastTab != aNewTab) {
            FragmentTransaction ft = this.getSupportFragmentManager().beginTransaction();
            if (this.lastTab != null && this.lastTab.fragment != null) {
                // The outgoing fragment has onPause called directly and is then hidden rather than
                // removed, so its state survives. Leaving the cart pager also hides its location
                // bar and restores toolbar elevation 3.
                this.lastTab.fragment.onPause();
                if (this.lastTab.fragment.getClass().getName().equals(CartItemsViewPagerFragment.class.getName())) {
                    CartItemsViewPagerFragment cartItemsViewPagerFragment = (CartItemsViewPagerFragment) this.lastTab.fragment;
                    cartItemsViewPagerFragment.setLocationVisibility(false);
                    setToolbarElevation(3);
                }
                ft.hide(this.lastTab.fragment);
            }
            if (aNewTab != null) {
                if (aNewTab.fragment == null) {
                    try {
                        // On first selection the fragment is built from the class and args bundle,
                        // then added under the tab tag so onCreate can find it again by tag after
                        // recreation. If building or adding throws, the exception is logged and
                        // fragment stays null, so the next selection tries again.
                        aNewTab.fragment = Fragment.instantiate(this, aNewTab.fragmentClass.getName(), aNewTab.args);
                        if (aNewTab.fragmentClass == GenericTabView.class) {
                            ((GenericTabView) aNewTab.fragment).setScreenName(aNewTab.tag);
                        }

                        ft.add(R.id.realtabcontent, aNewTab.fragment, aNewTab.tag);
                        // onBackPressed never calls super, so Back does not pop these back stack
                        // entries; tab history goes through tabNavStack instead.
                        ft.addToBackStack("tag");
                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                } else {
                    // Returning to an existing cart pager shows its location bar again and lays
                    // the toolbar flat.
                    if (aNewTab.fragment.getClass().getName().equals(CartItemsViewPagerFragment.class.getName())) {
                        CartItemsViewPagerFragment cartItemsViewPagerFragment = (CartItemsViewPagerFragment) aNewTab.fragment;
                        cartItemsViewPagerFragment.setLocationVisibility(true);
                        setToolbarElevation(0);
                    }
                    ft.show(aNewTab.fragment);
                }
            }
            // lastTab is updated before commit. executePendingTransactions makes the show, hide
            // and add take effect before this method returns.
            this.lastTab = aNewTab;
            ft.commit();
            this.getSupportFragmentManager().executePendingTransactions();
        }
    }

    @Subscribe
    public void onUserBizInfoFetch(UserInfoApiEvent userInfoApiEvent) {
        // On success the cached balance and points are replaced, the drawer redraws, the info is
        // saved, and an analytics event is recorded.
        if (!userInfoApiEvent.isError) {
            UserBizInfo userBizInfo = userInfoApiEvent.userBizInfo;
            this.balance = userBizInfo.balance;
            this.points = userBizInfo.points;
            drawerAdapter.notifyDataSetChanged();
            // save.
            AppUtils.saveUserBizInfo(context, userBizInfo);
            AnalyticsHub.track("userbiz-data-updated", AppUtils.mapOf(
                    "activity_context", this,
                    "user_biz_information", userBizInfo
            ));
        }
    }

    @Subscribe
    public void onUserUnauthorized(UserUnauthorizedEvent unauthorizedEvent) {
        // The session-expired dialog is shown only while the activity is resumed.
        if (unauthorizedEvent.userUnauthorized && resumed) {
            AppUtils.showSessionExpiredDialog(this);
        }
    }

    // Stores the dialog on the activity and returns the same dialog, so a caller can assign and
    // use it in one expression.
    public static ProgressDialog setProgressDialog(CustomTabBarView instance, ProgressDialog progressDialog){
        return instance.progressDialog = progressDialog;
    }

    // A null argument opens this package's market page. The flags start the store in a separate
    // task without history. If no app handles the URI, a browser intent for the web store page for
    // this package is started instead.
    public final void launchStoreIntent(String packageUrl) {
        Uri marketUri;
        if (packageUrl != null) {
            marketUri = Uri.parse(packageUrl);
        } else {
            marketUri = Uri.parse("market://details?id=" + context.getPackageName());
        }
        Intent marketIntent = new Intent(Intent.ACTION_VIEW, marketUri);
        marketIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                | Intent.FLAG_ACTIVITY_NEW_DOCUMENT | Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
        try {
            startActivity(marketIntent);
        } catch (ActivityNotFoundException anfe) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("http://play.google.com/store/apps/details?id=" + context.getPackageName())));
        }
    }

    // Despite its name, index is the elevation value animated on the toolbar's "elevation"
    // property. The empty state set matches every state. Below Lollipop nothing happens.
    public final void setToolbarElevation(int index){
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            StateListAnimator stateListAnimator = new StateListAnimator();
            stateListAnimator.addState(new int[]{},
                    (ObjectAnimator.ofFloat(_toolbar, "elevation", index)));

            AppBarLayout appBarLayout = (android.support.design.widget.AppBarLayout) findViewById(R.id.app_bar_layout);
            if (appBarLayout != null) {
                appBarLayout.setStateListAnimator(stateListAnimator);
            }
        }
    }

    // Closes the drawer first. Theme 3 opens LoginActivityV3 and passes index as tab_to_open;
    // other themes open LoginActivity and ignore index. Both intents carry show_signup and a
    // side-nav origin.
    public static void openLoginScreen(CustomTabBarView activity, int index) {
        activity._drawerLayout.closeDrawers();
        Intent loginIntent = null;
        if(activity.appTheme != 3) {
            loginIntent = new Intent(activity, LoginActivity.class);
        } else {
            loginIntent = new Intent(activity, LoginActivityV3.class);
            loginIntent.putExtra("tab_to_open", index);
        }
        loginIntent.putExtra("show_signup", true);
        loginIntent.putExtra("frm_screen","side-nav");

        activity.startActivity(loginIntent);
    }

    // Builds the help dialog from layout, wiring call and email buttons to the configured phone
    // and address. The chat block appears only when Freshchat is enabled and the user is logged
    // in.
    public static void showHelpDialog(CustomTabBarView activity) {
        String helpEmail = activity.appConfig.getString("help_email");
        String helpPhone = activity.appConfig.getString("help_phone");
        boolean chatEnabled = activity.appConfig.getBoolean("enable_freshchat");

        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View view = activity.getLayoutInflater().inflate(R.layout.dialog_help, null);

        LinearLayout callPhoneButton = (LinearLayout) view.findViewById(R.id.bttn_call);
        LinearLayout emailButton = (LinearLayout) view.findViewById(R.id.ok_linear_layout);

        builder.setView(view);

        if (chatEnabled && AppUtils.isUserLoggedIn(activity.context)) {
            view.findViewById(R.id.chat_block).setVisibility(View.VISIBLE);
            LinearLayout chatButton = (LinearLayout) view.findViewById(R.id.bttn_chat);
            chatButton.setOnClickListener(new ChatClickListener(activity));
        }

        callPhoneButton.setOnClickListener(new DialClickListener(activity, helpPhone));
        emailButton.setOnClickListener(new EmailSupportClickListener(activity, helpEmail));

        builder.show();
    }

    // Linear search by tag in tabConfigs order, so the first matching row wins and an unknown tag
    // is ignored. The row index equals the TabHost index.
    public void selectTab(String tabTag, Boolean navToPrev) {
        for (int i = 0; i < this.tabConfigs.length; i++) {
            if (tabTag.equals(this.tabConfigs[i][0])) {
                switchToTab(i, navToPrev);
                break;
            }
        }
    }

    public void switchToTab(int tabIndex, Boolean navToPrev) {
        // History is pushed only when the tab really changes and the caller asks for it.
        if (_tabHost.getCurrentTab() != tabIndex && navToPrev) {
            tabNavStack.push(_tabHost.getCurrentTab());
        }

        // Once the listener is registered, this triggers onTabChanged, which swaps fragments.
        _tabHost.setCurrentTab(tabIndex);

        _drawerList.setItemChecked(tabIndex, true);
        // The action bar title is taken from the TabInfo of the tab now current.
        TabInfo tabInfo = this.tabs.get(_tabHost.getCurrentTabTag());

        if(getSupportActionBar() != null)
            getSupportActionBar().setTitle(tabInfo.title);
    }

    // Supplies the zero-size placeholder view TabHost requires for each tab; fragments provide the
    // visible content.
    class EmptyTabContentFactory implements TabHost.TabContentFactory {

        public final Context context;

        public EmptyTabContentFactory(Context context) {
            this.context = context;
        }

        @Override
        public View createTabContent(String tag) {
            View v = new View(this.context);
            v.setMinimumWidth(0);
            v.setMinimumHeight(0);
            return v;
        }

    }

    // Caches a drawer row's views in the row's tag so recycled rows skip findViewById.
    static class DrawerViewHolder {
        public TextView label;
        public TextView value;
        public ImageView icon;
        public LinearLayout valueLayout;

        public DrawerViewHolder() {
        }
    }

    // Each row is a tab tag. getView resolves it through tabs for title and icon, and adds the
    // wallet balance or points where the title matches.
    public class DrawerAdapter extends ArrayAdapter {

        public List<String> tabKeys;

        public DrawerAdapter(Context context, int resource, List objects) {
            super(context, resource, objects);
            // The same list is passed to super and to DrawerItemClickListener, so positions agree
            // between display and click.
            this.tabKeys = objects;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            DrawerViewHolder viewHolder;
            // Theme 3 colours are applied only when a row is inflated; recycled rows keep them.
            if (convertView == null) {
                LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                convertView = inflater.inflate(R.layout.drawer_list_item, parent, false);
                viewHolder = new DrawerViewHolder();
                viewHolder.label = convertView.findViewById(R.id.drawer_list_item_text);
                viewHolder.value = convertView.findViewById(R.id.drawer_list_item_value);
                viewHolder.icon = convertView.findViewById(R.id.drawer_list_item_icon);
                viewHolder.valueLayout = convertView.findViewById(R.id.drawer_list_item_value_lay);
                convertView.setTag(viewHolder);
                if(getAppTheme(CustomTabBarView.this) == 3) {
                    viewHolder.label.setTextColor(getResources().getColor(R.color.drawer_layout_list_view_txt_color_v3));
                    viewHolder.value.setTextColor(getResources().getColor(R.color.drawer_layout_list_view_txt_color_v3));
                    viewHolder.valueLayout.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                    viewHolder.value.setBackgroundColor(getResources().getColor(android.R.color.transparent));
                }
            } else {
                viewHolder = (DrawerViewHolder) convertView.getTag();
            }

            // Update the TextView and ImageView
            String label = tabs.get(tabKeys.get(position)).title;
            viewHolder.label.setText(label);
            TabInfo tab = tabs.get(tabKeys.get(position));
            viewHolder.icon.setImageResource(tab.iconRes);
            // Resets the value area, because a recycled view may still show the wallet or points
            // value of another row.
            viewHolder.value.setText("");
            viewHolder.valueLayout.setVisibility(View.GONE);

            // Matches the row by its title text. The wallet shows the currency symbol plus the
            // balance truncated to an int, e.g. symbol "Rs" and 149.75 give "Rs 149".
            if (label.equals(getResources().getString(R.string.drawer_menu_wallet))) {
                String walletValue = getAppConfig(CustomTabBarView.this).getString("lbl_currency_symbol")
                        + " " + (int) getBalance(CustomTabBarView.this);
                viewHolder.value.setText(walletValue);
                viewHolder.valueLayout.setVisibility(View.VISIBLE);
            }


            if (label.equals(getResources().getString(R.string.drawer_menu_points))) {
                // The points value is shown unless the hide_points config flag is set.
                if (!getAppConfig(CustomTabBarView.this).getBoolean("hide_points")) {
                    String pointsValue = "" + getPoints(CustomTabBarView.this);
                    viewHolder.value.setText(pointsValue);
                    viewHolder.valueLayout.setVisibility(View.VISIBLE);
                }
            }

            return convertView;
        }
    }

    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        public List<String> tabKeys;

        public DrawerItemClickListener(List<String> keys) {
            tabKeys = keys;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TabInfo tabInfo = tabs.get(tabKeys.get(position));

            // Action tags perform their action and leave the current tab alone. Any other tag
            // switches tab with history and closes the drawer.
            switch (tabInfo.tag) {

                case "Logout_tab":
                    showLogoutConfirm(CustomTabBarView.this);
                    break;

                case "Login_tab":
                    openLoginScreen(CustomTabBarView.this, 1);
                    break;

                case "Help_tab":
                    showHelpDialog(CustomTabBarView.this);
                    break;

                default:
                    selectTab(tabInfo.tag, true);
                    _drawerLayout.closeDrawer(_drawerListContainerView);
                    break;
            }
        }
    }

    // Confirming goes to LogoutConfirmListener; cancelling goes to DismissDialogListener.
    public static void showLogoutConfirm(CustomTabBarView activity) {
        AppUtils.showAlertDialog(
                activity,
                activity.getString(R.string.logout_alert_title),
                activity.getString(R.string.logout_alert_message),
                activity.getString(R.string.accept_alert_action_title),
                new LogoutConfirmListener(activity),
                activity.getString(R.string.cancel_alert_action_title),
                new DismissDialogListener(activity));
    }

    // Implemented by tab fragments that want Back first; returning true stops the activity from
    // switching tab or finishing.
    public interface BackHandler {
        boolean handleBackPress();
    }

    // Per-tab state built in onCreate. fragment starts null and is filled by onCreate (after
    // recreation) or on first selection in onTabChanged.
    private class TabInfo {
        public String tag;
        public String title;
        public Class fragmentClass;
        public Bundle args;
        public Fragment fragment;
        public String url;
        public int index;
        public int iconRes;

        /**
         * A non-null aBundle becomes args itself, so on recreation every tab shares the
         * saved-state Bundle, each adding its own tag key. The URL is stored under the tab tag so
         * the fragment built from args receives it; action tabs store null.
         */
        public TabInfo(String tag, String title, Class aFragmentClass, Bundle aBundle, int aIndex, String aUrl, Integer iconRes) {
            this.tag = tag;
            this.title = title;
            this.url = aUrl;
            this.fragmentClass = aFragmentClass;
            if (aBundle != null) {
                this.args = aBundle;
            } else {
                this.args = new Bundle();
            }
            this.args.putString(tag, this.url);
            this.index = aIndex;
            // iconRes is unboxed here, so a null icon id would throw; every row in tabConfigs
            // supplies one.
            this.iconRes = iconRes;
        }

        @Override
        public String toString() {
            return String.format("[TAB_INFO] tag:: [%s], title [%s], index:: [%d], class:: [%s], frag:: [%s]", this.tag, this.title, this.index, this.fragmentClass, this.fragment);
        }
    }

}
