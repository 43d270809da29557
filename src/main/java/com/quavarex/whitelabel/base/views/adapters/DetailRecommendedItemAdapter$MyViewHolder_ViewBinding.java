/*
 * Connects a DetailRecommendedItemAdapter.MyViewHolder to the views of its row. The constructor
 * looks up each id in the source view, assigns four of the views to the holder's fields and checks
 * that four more exist, and unbind clears the same four fields. Each lookup throws if the id is
 * missing from the layout or the view has another type, so a layout change fails when the holder
 * is created rather than later, when a field is used.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class DetailRecommendedItemAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public DetailRecommendedItemAdapter.MyViewHolder target;

  public DetailRecommendedItemAdapter$MyViewHolder_ViewBinding(
      final DetailRecommendedItemAdapter.MyViewHolder target, View source) {
    this.target = target;

    target._iconImageView = Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_image, "field '_iconImageView'", ImageView.class);
    // These views are not bound to fields but must still be present in the layout
    Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_info, "field '_iconInfoImageView'", ImageView.class);
    Utils.findRequiredViewAsType(source, R.id.recommended_item_icon_check, "field '_iconCheckImageView'", ImageView.class);
    target._itemFoodTypeImageView = Utils.findRequiredViewAsType(source, R.id.recommended_item_food_type, "field '_itemFoodTypeImageView'", ImageView.class);
    target._itemTitleTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_title, "field '_itemTitleTextView'", TextView.class);
    target._itemPriceTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_price, "field '_itemPriceTextView'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.recommended_item_price_desc, "field '_itemPriceDescTextView'", TextView.class);
    Utils.findRequiredViewAsType(source, R.id.recommended_item_linear_layout, "field '_foregroundLinearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DetailRecommendedItemAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the first one nulled target. Target is copied to a local
    // first so its fields can still be cleared after the field is reset.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._iconImageView = null;
    target._itemFoodTypeImageView = null;
    target._itemTitleTextView = null;
    target._itemPriceTextView = null;
  }
}
