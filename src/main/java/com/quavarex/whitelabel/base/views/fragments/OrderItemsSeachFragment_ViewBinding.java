/*
 * Binds the search fragment's six views by id into its fields, with each view required and checked
 * for its type, and clears them again in unbind. The binder keeps a reference to the fragment
 * until unbind, and unbind nulls the same six fields it set.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

import io.supercharge.shimmerlayout.ShimmerLayout;

public class OrderItemsSeachFragment_ViewBinding implements Unbinder {
  public OrderItemsSeachFragment target;

  public OrderItemsSeachFragment_ViewBinding(OrderItemsSeachFragment target, View source) {
    this.target = target;

    target._shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_text, "field '_shimmerLayout'", ShimmerLayout.class);
    target._shimmerLayout2 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_2, "field '_shimmerLayout2'", ShimmerLayout.class);
    target._shimmerLayout3 = Utils.findRequiredViewAsType(source, R.id.shimmer_text_3, "field '_shimmerLayout3'", ShimmerLayout.class);
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.err_layout, "field '_errLayout'", LinearLayout.class);
    target._containerLayout = Utils.findRequiredViewAsType(source, R.id.container, "field '_containerLayout'", LinearLayout.class);
    target._shimmerLinearLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_linear_layout, "field '_shimmerLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderItemsSeachFragment target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws rather than
    // silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._shimmerLayout = null;
    target._shimmerLayout2 = null;
    target._shimmerLayout3 = null;
    target._errLayout = null;
    target._containerLayout = null;
    target._shimmerLinearLayout = null;
  }
}
