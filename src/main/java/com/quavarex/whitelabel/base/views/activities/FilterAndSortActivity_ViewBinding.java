/*
 * ButterKnife view binding for FilterAndSortActivity. The constructor finds each view by id in the
 * source view and stores it in the matching public field, and findRequiredView fails with the
 * quoted field name when an id is missing. unbind nulls those fields and may run only once.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FilterAndSortActivity_ViewBinding implements Unbinder {
  public FilterAndSortActivity target;

  public FilterAndSortActivity_ViewBinding(FilterAndSortActivity target, View source) {
    this.target = target;

    target._filterLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_options_lay, "field '_filterLinearLayout'", LinearLayout.class);
    target._filterReset = Utils.findRequiredViewAsType(source, R.id.filter_reset, "field '_filterReset'", TextView.class);
    target._filterDismiss = Utils.findRequiredViewAsType(source, R.id.filter_dismiss, "field '_filterDismiss'", ImageView.class);
    target._tabLayout = Utils.findRequiredViewAsType(source, R.id.filter_tabs, "field '_tabLayout'", TabLayout.class);
    target._viewPager = Utils.findRequiredViewAsType(source, R.id.filter_viewpager, "field '_viewPager'", ViewPager.class);
    // No type check is made here because the field is declared as a plain View.
    target._filterTransparentView = Utils.findRequiredView(source, R.id.filter_transparent_view, "field '_filterTransparentView'");
  }

  @Override
  public void unbind() {
    FilterAndSortActivity target = this.target;
    // A second unbind throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._filterLinearLayout = null;
    target._filterReset = null;
    target._filterDismiss = null;
    target._tabLayout = null;
    target._viewPager = null;
    target._filterTransparentView = null;
  }
}
