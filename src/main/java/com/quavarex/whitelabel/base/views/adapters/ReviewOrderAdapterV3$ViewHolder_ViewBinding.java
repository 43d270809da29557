/*
 * Looks up the row views of a ReviewOrderAdapterV3.ViewHolder in a given root view and stores them
 * in the holder's fields, then clears them again on unbind. The constructor does every lookup at
 * once through Utils.findRequiredViewAsType, which casts each view to the stated type. Unbind
 * releases the same eleven holder fields and may run only once per binding object, since it drops
 * its own target reference first.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class ReviewOrderAdapterV3$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holder whose fields are filled here; unbind sets this to null, which is how a second unbind is
   * detected.
   */
  public ReviewOrderAdapterV3.ViewHolder target;

  public ReviewOrderAdapterV3$ViewHolder_ViewBinding(ReviewOrderAdapterV3.ViewHolder target,
      View source) {
    this.target = target;

    // The quoted field description is used in the failure message if the required view is missing
    // or has another type.
    target.__name = Utils.findRequiredViewAsType(source, R.id.name, "field '__name'", TextView.class);
    target.__price = Utils.findRequiredViewAsType(source, R.id.price, "field '__price'", TextView.class);
    target.__qty = Utils.findRequiredViewAsType(source, R.id.quantity_txt, "field '__qty'", TextView.class);
    target.__itemOpts = Utils.findRequiredViewAsType(source, R.id.item_opts, "field '__itemOpts'", TextView.class);
    target.__itemOptsToRemove = Utils.findRequiredViewAsType(source, R.id.item_opts_to_remove, "field '__itemOptsToRemove'", TextView.class);
    target.__delete = Utils.findRequiredViewAsType(source, R.id.delete, "field '__delete'", ImageView.class);
    target.__add = Utils.findRequiredViewAsType(source, R.id.bttn_add, "field '__add'", ImageView.class);
    target.__remove = Utils.findRequiredViewAsType(source, R.id.bttn_remove, "field '__remove'", ImageView.class);
    target.__icon = Utils.findRequiredViewAsType(source, R.id.review_order_icon, "field '__icon'", ImageView.class);
    target.__qtyControlWithNoQty = Utils.findRequiredViewAsType(source, R.id.qty_control_with_no_qty_lay, "field '__qtyControlWithNoQty'", LinearLayout.class);
    target.__qtyControlWithQty = Utils.findRequiredViewAsType(source, R.id.qty_control_with_qty_lay, "field '__qtyControlWithQty'", LinearLayout.class);
    LinearLayout reviewOrderLay = Utils.findRequiredViewAsType(source, R.id.review_order_lay, "field '__reviewOrderLay'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReviewOrderAdapterV3.ViewHolder target = this.target;
    // A second call finds target null and throws, so each binding object must be unbound exactly
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields makes the holder drop its references to the row's views.
    target.__name = null;
    target.__price = null;
    target.__qty = null;
    target.__itemOpts = null;
    target.__itemOptsToRemove = null;
    target.__delete = null;
    target.__add = null;
    target.__remove = null;
    target.__icon = null;
    target.__qtyControlWithNoQty = null;
    target.__qtyControlWithQty = null;
  }
}
