/*
 * Connects a NotificationsFragment to the error panel, list and swipe container of its layout, and
 * clears them again. The constructor fills each field from a required lookup in source, which
 * fails if an id is missing or has another view type. unbind nulls the same fields and releases
 * the target, after which a further unbind throws IllegalStateException.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class NotificationsFragment_ViewBinding implements Unbinder {
  public NotificationsFragment target;

  @UiThread
  public NotificationsFragment_ViewBinding(NotificationsFragment target, View source) {
    this.target = target;

    // These are the fields the fragment's result handler touches, so onFetchNotifications depends
    // on all of them staying non-null until unbind runs.
    target._errLayout = Utils.findRequiredViewAsType(source, R.id.error_linear_layout, "field '_errLayout'", LinearLayout.class);
    target._errNoData = Utils.findRequiredViewAsType(source, R.id.error_no_data, "field '_errNoData'", ImageView.class);
    target._errNoNetwork = Utils.findRequiredViewAsType(source, R.id.error_no_network, "field '_errNoNetwork'", ImageView.class);
    target._errText = Utils.findRequiredViewAsType(source, R.id.error_text, "field '_errText'", TextView.class);
    target._errTextSub = Utils.findRequiredViewAsType(source, R.id.error_text_sub, "field '_errTextSub'", TextView.class);
    target._notificationListView = Utils.findRequiredViewAsType(source, R.id.notifications_list, "field '_notificationListView'", RecyclerView.class);
    target._swipeContainer = Utils.findRequiredViewAsType(source, R.id.swipeContainer, "field '_swipeContainer'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NotificationsFragment target = this.target;
    // A null target means unbind already ran, because the next line nulls it before any field is
    // cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._errLayout = null;
    target._errNoData = null;
    target._errNoNetwork = null;
    target._errText = null;
    target._errTextSub = null;
    target._notificationListView = null;
    target._swipeContainer = null;
  }
}
