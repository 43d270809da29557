/*
 * Finds the filter fragment's apply button and list in the inflated root view, stores them into
 * its fields, and nulls both on unbind. A missing id or a wrong view class throws during
 * construction, and a second unbind throws IllegalStateException.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FilterFragment_ViewBinding implements Unbinder {
  public FilterFragment target;

  public FilterFragment_ViewBinding(FilterFragment target, View source) {
    this.target = target;

    target._filterApply = Utils.findRequiredViewAsType(source, R.id.filter_apply, "field '_filterApply'", TextView.class);
    target._filterRecyclerView = Utils.findRequiredViewAsType(source, R.id.filter_recycler_view, "field '_filterRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    FilterFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._filterApply = null;
    target._filterRecyclerView = null;
  }
}
