/*
 * Shows a web page inside a tab: the URL is taken from the fragment arguments under the screen
 * name, and a failure view replaces the WebView when there is no network. onCreateView finds the
 * views, configures the WebView settings and clients, then calls refresh. refresh builds the
 * authorization and app-id headers, then either loads the URL or restores a saved WebView state.
 * setScreenName has to be called before onCreateView, because the name is the argument key, goes
 * to the web view client and labels the analytics event. Back presses step back through the
 * WebView history before the host handles them.
 */
package com.quavarex.whitelabel.base.views.fragments;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.UPWebViewClient;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.analytics.AnalyticsHub;
import app.ui.listeners2.GenericTabRefreshListener;
import app.ui.listeners2.GenericWebChromeClient;
import app.ui.listeners2.FocusOnTouchListener;
import app.util.AppUtils;

import java.util.HashMap;

public class GenericTabView extends Fragment implements CustomTabBarView.BackHandler {
    public static final String TAG = AppUtils.createLogTag(GenericTabView.class);


    public String url;

    public String screenName;

    public ProgressBar progressBar;

    public WebView webView = null;
    public Bundle savedState = null;

    public FirebaseRemoteConfig appConfig;

    public Activity activity;

    public SwipeRefreshLayout swipeRefresh;

    public View failureLayout;

    /**
     * Static accessor so listener classes, such as the refresh listener wired in onCreateView, can
     * reach this fragment's swipe layout.
     */
    public static SwipeRefreshLayout getSwipeRefresh(GenericTabView view) {
        return view.swipeRefresh;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public GenericTabView() {
    }

    /**
     * Returns true when the press was used to go back in the WebView history; false leaves the
     * back press for the host to handle.
     */
    @Override
    public boolean handleBackPress() {
        if (webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * Does nothing until onCreateView has assigned webView. The headers are rebuilt on every call,
     * so a change in login state is reflected in the next load.
     */
    public void refresh() {
        if (null != webView) {
            boolean loggedIn = AppUtils.isUserLoggedIn(BaseApplication.appContext);
            String authHeader = AppUtils.getAuthHeader(BaseApplication.appContext, loggedIn);
            HashMap<String,String> extra_headers = new HashMap<>();
            extra_headers.put("Authorization",authHeader);
            // appConfig must already be set; onCreateView assigns it before it first calls
            // refresh.
            extra_headers.put("APPID","com.example."+appConfig.getString("biz_id"));
            if (AppUtils.isNetworkAvailable(activity)) {
                // With a saved state the WebView history is restored instead of loading url, and
                // the visibility toggles below are skipped.
                if (null == savedState) {
                    webView.setVisibility(View.VISIBLE);
                    failureLayout.setVisibility(View.GONE);
                    webView.loadUrl(url,extra_headers);
                } else {
                    webView.restoreState(savedState);
                }
                webView.requestFocus(View.FOCUS_DOWN);
            } else {
                // Offline: no load is attempted, and only the failure layout is shown until a
                // later refresh finds a network.
                webView.setVisibility(View.GONE);
                failureLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @SuppressWarnings("deprecation")
    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without a parent container no view is built and none of the fields are set, so a later
        // refresh stays a no-op.
        if (container == null) {
            return null;
        }

        activity = getActivity();

        // The screen name doubles as the key of the URL in the arguments
        String url = getArguments() != null ? getArguments().getString(screenName) : null;

        // Remote config source used by refresh for the biz_id value in the APPID header.
        appConfig = BaseApplication.analytics;

        this.url = url;

        View view = inflater.inflate(R.layout.tabcontent, container, false);
        progressBar = (ProgressBar)view.findViewById(R.id.contentWebViewProgressBar);
        failureLayout = view.findViewById(R.id.contentWebViewLoadFailureLayout);
        swipeRefresh = (SwipeRefreshLayout)view.findViewById(R.id.swipeContainer);

        swipeRefresh.setOnRefreshListener(new GenericTabRefreshListener(this));

        webView = (WebView) view.findViewById(R.id.contentWebView);
        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        settings.setAllowUniversalAccessFromFileURLs(false);
        settings.setAllowFileAccessFromFileURLs(false);
        // Caps the app cache at 8 MB (8 * 1024 * 1024 = 8,388,608 bytes), kept in the
        // application's cache directory.
        settings.setAppCacheMaxSize(8 * 1024 * 1024);
        settings.setAppCachePath(BaseApplication.appContext.getCacheDir().getAbsolutePath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setJavaScriptEnabled(true);
        settings.setGeolocationEnabled(true);
        webView.setFocusableInTouchMode(true);
        // The client gets the progress bar and failure layout, so page load events can drive both
        // views.
        webView.setWebViewClient(new UPWebViewClient(screenName, webView,progressBar,failureLayout));
        webView.setWebChromeClient(new GenericWebChromeClient( this));
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        // The first load runs only after every view and client is wired, because refresh uses
        // webView and failureLayout.
        refresh();
        AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Generic web view - " + screenName));
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }



}
