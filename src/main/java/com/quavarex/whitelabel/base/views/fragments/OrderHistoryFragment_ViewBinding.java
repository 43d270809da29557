/*
 * Attaches the order history fragment's error views, list and swipe container to its fields by
 * looking each one up by id in the inflated root. Unbind detaches them again and may be called
 * once per binding.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class OrderHistoryFragment_ViewBinding implements Unbinder {
  public OrderHistoryFragment target;

  public OrderHistoryFragment_ViewBinding(OrderHistoryFragment target, View source) {
    this.target = target;

    // A missing or wrongly typed view makes the lookup throw, with the quoted field name in the
    // message.
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
    target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
    target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
    target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
    target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
    target._statusListView = Utils.findRequiredViewAsType(source, R.id.status_list, "field '_statusListView'", ListView.class);
    target._swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field '_swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  public void unbind() {
    OrderHistoryFragment target = this.target;
    // Clearing target first makes any later call throw, so each binding releases its fragment only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Resets exactly the seven fields set in the constructor.
    target._errLayout = null;
    target._errNoData = null;
    target._errNoNetwork = null;
    target._errText = null;
    target._errTextSub = null;
    target._statusListView = null;
    target._swipeContainer = null;
  }
}
