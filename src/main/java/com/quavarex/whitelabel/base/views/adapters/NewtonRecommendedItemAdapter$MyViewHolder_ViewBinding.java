/*
 * Copies views from an inflated recommended-item row into the matching fields of a
 * NewtonRecommendedItemAdapter.MyViewHolder, and clears them again on unbind. The constructor does
 * every lookup up front. A row layout that lacks any listed id, or has one of the wrong type,
 * therefore fails while binding rather than later when a field is used. The target reference also
 * records whether the bindings are still live, so unbind can succeed only once per binding.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class NewtonRecommendedItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind; null means the bindings have already been
   * released.
   */
  public NewtonRecommendedItemAdapter.MyViewHolder target;

  public NewtonRecommendedItemAdapter$MyViewHolder_ViewBinding(NewtonRecommendedItemAdapter.MyViewHolder target, View source) {
    this.target = target;

    target._iconImageView = Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_image, "field '_iconImageView'", ImageView.class);
    // Required views that are looked up but not kept
    Utils.findRequiredViewAsType(source, R.id.recommended_item_no_stock_text, "field '_noStockTextView'", TextView.class);
    // Like the line above, this still throws if the id is missing from the row, so the layout must
    // keep this view even though no field receives it.
    Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_info, "field '_iconInfoImageView'", ImageView.class);
    target._iconCheckImageView = Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_check, "field '_iconCheckImageView'", ImageView.class);
    target._itemFoodTypeImageView = Utils.findRequiredViewAsType(source, R.id.recommended_item_food_type, "field '_itemFoodTypeImageView'", ImageView.class);
    target._itemTitleTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_title, "field '_itemTitleTextView'", TextView.class);
    target._itemPriceTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_price, "field '_itemPriceTextView'", TextView.class);
    target._itemPriceDescTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_price_desc, "field '_itemPriceDescTextView'", TextView.class);
    target._quantityControls = Utils.findRequiredViewAsType(source, R.id.recommended_item_qty_controls, "field '_quantityControls'", LinearLayout.class);
    target._noQuantityLinearLayout = Utils.findRequiredViewAsType(source, R.id.recommended_item_cart_item_with_no_qty, "field '_noQuantityLinearLayout'", LinearLayout.class);
    target._withQuantityLinearLayout = Utils.findRequiredViewAsType(source, R.id.recommended_item_cart_item_with_qty, "field '_withQuantityLinearLayout'", LinearLayout.class);
    target._quantityTextView = Utils.findRequiredViewAsType(source, R.id.quantity_txt, "field '_quantityTextView'", TextView.class);
    target._outOfStockTextView = Utils.findRequiredViewAsType(source, R.id.recommended_out_of_stock, "field '_outOfStockTextView'", TextView.class);
    // Presence check only, like the two unkept lookups above; the row must contain this layout for
    // binding to succeed.
    Utils.findRequiredViewAsType(source, R.id.recommended_item_linear_layout, "field '_foregroundLinearLayout'", LinearLayout.class);
    // Looked up without a type check, so any view class under this id is accepted.
    target._alphaView = Utils.findRequiredView(source, R.id.recommended_alpha_view, "field '_alphaView'");
    target._addItemButton = Utils.findRequiredViewAsType(source, R.id.bttn_add, "field '_addItemButton'", ImageView.class);
    target._removeItemButton = Utils.findRequiredViewAsType(source, R.id.bttn_remove, "field '_removeItemButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    NewtonRecommendedItemAdapter.MyViewHolder target = this.target;
    // Guards against a second unbind: the reference is nulled right after this check, so a
    // repeated call lands here and throws instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Dropping each view reference lets the row's views be collected even if the holder object
    // outlives them; the three presence-only lookups have no field to clear.
    target._iconImageView = null;
    target._iconCheckImageView = null;
    target._itemFoodTypeImageView = null;
    target._itemTitleTextView = null;
    target._itemPriceTextView = null;
    target._itemPriceDescTextView = null;
    target._quantityControls = null;
    target._noQuantityLinearLayout = null;
    target._withQuantityLinearLayout = null;
    target._quantityTextView = null;
    target._outOfStockTextView = null;
    target._alphaView = null;
    target._addItemButton = null;
    target._removeItemButton = null;
  }
}
