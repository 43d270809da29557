/*
 * Connects a NewtonLandingFragmentV3 to the views of its inflated layout, and later disconnects
 * it. The constructor looks up each view by resource id in source and writes it into a field of
 * the target. unbind reverses that by nulling the same fields. The target reference is the only
 * state kept between the two calls. The calls are meant to run once each, constructor first, on
 * the UI thread, and a second unbind throws.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.synnapps.carouselview.CarouselView;
import com.quavarex.ratnadeep.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class NewtonLandingFragmentV3_ViewBinding implements Unbinder {
  /**
   * Holds the bound fragment until unbind and is null afterwards, which is how unbind detects a
   * repeated call.
   */
  public NewtonLandingFragmentV3 target;

  @UiThread
  public NewtonLandingFragmentV3_ViewBinding(NewtonLandingFragmentV3 target, View source) {
    this.target = target;

    target._cartItemCount = Utils.findRequiredViewAsType(source, R.id.cart_item_count, "field '_cartItemCount'", TextView.class);
    // The error layout is only checked for presence; it is not kept on the target
    Utils.findRequiredViewAsType(source, R.id.err_layout, "field '_errLayout'", LinearLayout.class);
    target._cartBottomBar = Utils.findRequiredViewAsType(source, R.id.cart_lay, "field '_cartBottomBar'", LinearLayout.class);
    target._featuredItemsRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_featured_items, "field '_featuredItemsRecyclerView'", RecyclerView.class);
    target._categoriesRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_categories, "field '_categoriesRecyclerView'", RecyclerView.class);
    target._previousRecyclerView = Utils.findRequiredViewAsType(source, R.id.landing_previous_orders, "field '_previousRecyclerView'", RecyclerView.class);
    target._carouselView = Utils.findRequiredViewAsType(source, R.id.landing_carousel_view, "field '_carouselView'", CarouselView.class);
    target._previousOrdersTitle = Utils.findRequiredViewAsType(source, R.id.landing_previous_order_title, "field '_previousOrdersTitle'", TextView.class);
    target._featuredItemsTitleTextView = Utils.findRequiredViewAsType(source, R.id.landing_featured_items_title, "field '_featuredItemsTitleTextView'", TextView.class);
    target._landingShowAllTextView = Utils.findRequiredViewAsType(source, R.id.landing_show_all, "field '_landingShowAllTextView'", TextView.class);
    target._feedbackSmallLinearLayout = Utils.findRequiredViewAsType(source, R.id.landing_feedback_small, "field '_feedbackSmallLinearLayout'", LinearLayout.class);
    target._feedbackDateTimeTextView = Utils.findRequiredViewAsType(source, R.id.landing_feedback_date_time, "field '_feedbackDateTimeTextView'", TextView.class);
    target._feedbackRatingBar = Utils.findRequiredViewAsType(source, R.id.landing_feedback_rating_bar, "field '_feedbackRatingBar'", RatingBar.class);
    target._relativeRootView = Utils.findRequiredViewAsType(source, R.id.landing_root_view, "field '_relativeRootView'", RelativeLayout.class);
    target._feedbackClose = Utils.findRequiredViewAsType(source, R.id.landing_feedback_close, "field '_feedbackClose'", ImageView.class);
    target._swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.landing_swipe_to_refresh, "field '_swipeRefreshLayout'", SwipeRefreshLayout.class);
    target._locationErrorTextView = Utils.findRequiredViewAsType(source, R.id.landing_location_error, "field '_locationErrorTextView'", TextView.class);
    // The four shimmer_text ids map one-to-one onto four fields, so adding a placeholder to the
    // layout needs a matching field, a line here and a matching null assignment in unbind.
    target._shimmerLayout1 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_1, "field '_shimmerLayout1'", ShimmerLayout.class);
    target._shimmerLayout2 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_2, "field '_shimmerLayout2'", ShimmerLayout.class);
    target._shimmerLayout3 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_3, "field '_shimmerLayout3'", ShimmerLayout.class);
    target._shimmerLayout4 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_4, "field '_shimmerLayout4'", ShimmerLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewtonLandingFragmentV3 target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls exactly the fields the constructor assigned, dropping the fragment's references to
    // views of a layout that is being released; the error layout was never stored in a field, so
    // nothing is cleared for it.
    target._cartItemCount = null;
    target._cartBottomBar = null;
    target._featuredItemsRecyclerView = null;
    target._categoriesRecyclerView = null;
    target._previousRecyclerView = null;
    target._carouselView = null;
    target._previousOrdersTitle = null;
    target._featuredItemsTitleTextView = null;
    target._landingShowAllTextView = null;
    target._feedbackSmallLinearLayout = null;
    target._feedbackDateTimeTextView = null;
    target._feedbackRatingBar = null;
    target._relativeRootView = null;
    target._feedbackClose = null;
    target._swipeRefreshLayout = null;
    target._locationErrorTextView = null;
    target._shimmerLayout1 = null;
    target._shimmerLayout2 = null;
    target._shimmerLayout3 = null;
    target._shimmerLayout4 = null;
  }
}
