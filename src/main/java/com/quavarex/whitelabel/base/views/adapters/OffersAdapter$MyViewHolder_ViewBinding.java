/*
 * Fills the five TextView fields of an OffersAdapter.MyViewHolder from an inflated offer row and
 * clears them on unbind. Each lookup throws if its id is missing or is not a TextView, so the row
 * layout must contain all five.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class OffersAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public OffersAdapter.MyViewHolder target;

  public OffersAdapter$MyViewHolder_ViewBinding(OffersAdapter.MyViewHolder target, View source) {
    this.target = target;

    target._title = Utils.findRequiredViewAsType(source, R.id.offer_title, "field '_title'", TextView.class);
    target._validity = Utils.findRequiredViewAsType(source, R.id.offer_valid_till, "field '_validity'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.offer_description, "field '_description'", TextView.class);
    target._couponCode = Utils.findRequiredViewAsType(source, R.id.offer_coupon_code, "field '_couponCode'", TextView.class);
    target._applyCoupon = Utils.findRequiredViewAsType(source, R.id.offer_apply_coupon, "field '_applyCoupon'", TextView.class);
  }

  @Override
  public void unbind() {
    OffersAdapter.MyViewHolder target = this.target;
    // target is nulled on the first unbind, so a second call throws here instead of clearing
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the row's views be collected even if the holder itself is kept.
    target._title = null;
    target._validity = null;
    target._description = null;
    target._couponCode = null;
    target._applyCoupon = null;
  }
}
