package com.quavarex.whitelabel.base.views.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

/**
 * Web view client of the web tabs and web categories: shows the progress bar while a page loads,
 * and the failure view (when given) in place of the web view when the page fails. Links that are
 * not http(s) (tel:, mailto:, market:, ...) open in the app that handles them.
 */
public class UPWebViewClient extends WebViewClient {
    public final String screenName;
    public final WebView webView;
    public final ProgressBar progressBar;
    public final View failureLayout;

    public UPWebViewClient(String screenName, WebView webView, ProgressBar progressBar, View failureLayout) {
        this.screenName = screenName;
        this.webView = webView;
        this.progressBar = progressBar;
        this.failureLayout = failureLayout;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        Uri uri = Uri.parse(url);
        if ("http".equalsIgnoreCase(uri.getScheme()) || "https".equalsIgnoreCase(uri.getScheme())) {
            return false;
        }
        try {
            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            // no installed app handles this link; stay on the current page
        }
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        progressBar.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        progressBar.setVisibility(View.GONE);
        if (failureLayout != null) {
            webView.setVisibility(View.GONE);
            failureLayout.setVisibility(View.VISIBLE);
        }
    }
}
