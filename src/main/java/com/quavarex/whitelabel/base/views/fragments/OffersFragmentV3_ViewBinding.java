/*
 * Connects an offers fragment to the views of its inflated layout. The constructor looks up each
 * view by resource id in the given root and assigns it to a fragment field. Unbind later clears
 * those same fields so the fragment no longer holds the views. The binding keeps the fragment as
 * its target between the two calls, and unbind may run only once.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class OffersFragmentV3_ViewBinding implements Unbinder {
  public OffersFragmentV3 target;

  public OffersFragmentV3_ViewBinding(OffersFragmentV3 target, View source) {
    this.target = target;

    // Each lookup throws an exception naming the quoted field if the id is missing from the layout
    // or the view has a different type, so a layout change that drops or retypes a view breaks
    // creation of the binding.
    target._recyclerView = Utils.findRequiredViewAsType(source, R.id.offers_recycler_view, "field '_recyclerView'", RecyclerView.class);
    // The relative layout is only required to be present; it is not stored on the fragment
    RelativeLayout relativeLayout = Utils.findRequiredViewAsType(source, R.id.offers_relative_layout, "field '_relativeLayout'", RelativeLayout.class);
    target._offersShimmerLinearLayout = Utils.findRequiredViewAsType(source, R.id.offers_shimmer_linear_layout, "field '_offersShimmerLinearLayout'", LinearLayout.class);
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
    target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
    target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
    target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
    target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
    target._shimmer1 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_1, "field '_shimmer1'", ShimmerLayout.class);
    target._shimmer2 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_2, "field '_shimmer2'", ShimmerLayout.class);
    target._shimmer3 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_3, "field '_shimmer3'", ShimmerLayout.class);
    target._swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.offers_swipe_to_refresh, "field '_swipeRefreshLayout'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OffersFragmentV3 target = this.target;
    // Target is cleared before the fields, so a second call finds null and throws rather than
    // clearing the fragment twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the fields assigned in the constructor are reset; the relative layout was never stored,
    // so there is nothing to clear for it.
    target._recyclerView = null;
    target._offersShimmerLinearLayout = null;
    target._errLayout = null;
    target._errNoData = null;
    target._errNoNetwork = null;
    target._errText = null;
    target._errTextSub = null;
    target._shimmer1 = null;
    target._shimmer2 = null;
    target._shimmer3 = null;
    target._swipeRefreshLayout = null;
  }
}
