/*
 * Binds the cart-items fragment's views. These are an error panel with no-data and no-network
 * images and two text lines, a filter-and-sort card, a web view with its progress bar inside a
 * swipe-to-refresh container, and a shimmer placeholder holding two shimmer layouts. Each lookup
 * throws when its id is missing or its view has another type, so a layout that drops or retypes
 * one of these ids fails when the fragment's view is bound. unbind nulls the stored fields and
 * throws on a second call.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.CardView;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class CartItemsFragment_ViewBinding implements Unbinder {
    public CartItemsFragment target;

    public CartItemsFragment_ViewBinding(CartItemsFragment target, View source) {
        this.target = target;
        target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
        target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
        target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
        target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
        target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
        target._filterAndSortCardView = Utils.findRequiredViewAsType(source, R.id.filter_and_sort_card_view, "field '_filterAndSortCardView'", CardView.class);
        TextView filterAndSortTextView = Utils.findRequiredViewAsType(source, R.id.filter_and_sort_bottom_text, "field '_filterAndSortTextView'", TextView.class);
        // content_webview must be a WebView, and webview_progress_bar must be a ProgressBar.
        target._itemWebView = Utils.findRequiredViewAsType(source, R.id.content_webview, "field '_itemWebView'", WebView.class);
        target._itemWebViewProgressBar = Utils.findRequiredViewAsType(source, R.id.webview_progress_bar, "field '_itemWebViewProgressBar'", ProgressBar.class);
        // swipe_container must be the support-library SwipeRefreshLayout, not another refresh
        // widget.
        target._swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipe_container, "field '_swipeContainer'", SwipeRefreshLayout.class);
        target._shimmerLinearLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_linear_layout, "field '_shimmerLinearLayout'", LinearLayout.class);
        // shimmer_text and shimmer_text_2 must both be ShimmerLayout views from the shimmerlayout
        // library.
        target._shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field '_shimmerLayout'", ShimmerLayout.class);
        target._shimmerLayout2 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_2, "field '_shimmerLayout2'", ShimmerLayout.class);
    }

    @Override
    public void unbind() {
        // The local copy lets a repeated unbind reach the null check and throw instead of clearing
        // twice.
        CartItemsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            this.target = null;
            // Every field the constructor stores is cleared here, so the fragment keeps no view
            // after unbind. A newly bound field needs a line in both places.
            target._errLayout = null;
            target._errNoData = null;
            target._errNoNetwork = null;
            target._errText = null;
            target._errTextSub = null;
            target._filterAndSortCardView = null;
            target._itemWebView = null;
            target._itemWebViewProgressBar = null;
            target._swipeContainer = null;
            target._shimmerLinearLayout = null;
            target._shimmerLayout = null;
            target._shimmerLayout2 = null;
        }
    }
}
