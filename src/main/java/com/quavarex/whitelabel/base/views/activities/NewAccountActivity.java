/*
 * Shows the web page named by the intent's data in a WebView with JavaScript enabled, inside a
 * SwipeRefreshLayout whose pull calls back through NewAccountRefreshListener. refresh loads that
 * URL, and does nothing when the intent carries no data.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.commons.BaseApplication;

import app.ui.listeners.FocusOnTouchListener;
import app.ui.listeners.NewAccountRefreshListener;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Web sign-up page (the intent's data URL), pulled down to reload.
 */
public class NewAccountActivity extends AppCompatActivity {
    public SwipeRefreshLayout refreshLayout;
    public WebView webView;

    public static SwipeRefreshLayout getRefreshLayout(NewAccountActivity activity) {
        return activity.refreshLayout;
    }

    @Override
    public void attachBaseContext(Context newBase) {
        // The locale wrapper is applied first and Calligraphy wraps the result, so font handling
        // sits on top of the localized context.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(BaseApplication.localeManager.wrapContext(newBase)));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_account);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_container);
        webView = (WebView) findViewById(R.id.content_webview);
        webView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of passing URLs
        // to another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setOnTouchListener(new FocusOnTouchListener(this));
        refreshLayout.setOnRefreshListener(new NewAccountRefreshListener(this));
        refresh();
    }

    /**
     * Loads the intent's URL again rather than reloading the current page, so a pull always goes
     * back to the first page.
     */
    public void refresh() {
        if (getIntent().getData() != null) {
            webView.loadUrl(getIntent().getDataString());
        }
    }
}
