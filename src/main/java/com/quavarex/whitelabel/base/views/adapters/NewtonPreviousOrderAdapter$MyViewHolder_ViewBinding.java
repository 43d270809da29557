/*
 * Connects the row views of a previous-order list item to the view holder's fields, and later
 * disconnects them. The constructor looks up eleven views in the inflated row by id and stores
 * each one in the matching holder field, and unbind reverses this. ButterKnife.bind in the holder
 * finds this class by its name, so the class name and the (holder, View) constructor must stay as
 * they are.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class NewtonPreviousOrderAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder being bound. It is set to null once unbind has run, and that null is how a second
   * unbind call is detected.
   */
  public NewtonPreviousOrderAdapter.MyViewHolder target;

  @UiThread
  public NewtonPreviousOrderAdapter$MyViewHolder_ViewBinding(NewtonPreviousOrderAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws an exception instead of leaving the field null when the row lacks the id
    // or the view is not of the given class. The quoted text names the field in that error.
    target._previousNumberItemsOrdered = Utils.findRequiredViewAsType(source, R.id.previous_items_ordered, "field '_previousNumberItemsOrdered'", TextView.class);
    target._previousOrderTotal = Utils.findRequiredViewAsType(source, R.id.previous_total, "field '_previousOrderTotal'", TextView.class);
    target._previousItemImage1 = Utils.findRequiredViewAsType(source, R.id.previous_item_image_1, "field '_previousItemImage1'", ImageView.class);
    target._previousItemTitle1 = Utils.findRequiredViewAsType(source, R.id.previous_item_title_1, "field '_previousItemTitle1'", TextView.class);
    target._previousItemImage2 = Utils.findRequiredViewAsType(source, R.id.previous_item_image_2, "field '_previousItemImage2'", ImageView.class);
    target._previousItemTitle2 = Utils.findRequiredViewAsType(source, R.id.previous_item_title_2, "field '_previousItemTitle2'", TextView.class);
    target._previousItemImage3 = Utils.findRequiredViewAsType(source, R.id.previous_item_image_3, "field '_previousItemImage3'", ImageView.class);
    target._previousItemTitle3 = Utils.findRequiredViewAsType(source, R.id.previous_item_title_3, "field '_previousItemTitle3'", TextView.class);
    target._previousOrderDate = Utils.findRequiredViewAsType(source, R.id.previous_order_date, "field '_previousOrderDate'", TextView.class);
    target._previousReOrder = Utils.findRequiredViewAsType(source, R.id.previous_reorder, "field '_previousReOrder'", TextView.class);
    target._previousOrderStatus = Utils.findRequiredViewAsType(source, R.id.previous_item_order_status, "field '_previousOrderStatus'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // The local copy keeps the holder reachable for the clearing below after the field is nulled.
    // A second unbind call throws instead of clearing again.
    NewtonPreviousOrderAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._previousNumberItemsOrdered = null;
    target._previousOrderTotal = null;
    target._previousItemImage1 = null;
    target._previousItemTitle1 = null;
    target._previousItemImage2 = null;
    target._previousItemTitle2 = null;
    target._previousItemImage3 = null;
    target._previousItemTitle3 = null;
    target._previousOrderDate = null;
    target._previousReOrder = null;
    target._previousOrderStatus = null;
  }
}
