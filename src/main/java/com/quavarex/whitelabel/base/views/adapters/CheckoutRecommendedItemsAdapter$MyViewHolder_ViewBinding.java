/*
 * Looks up the views of one checkout recommended-item row and stores them in the holder's fields,
 * then clears those fields when `unbind` is called. Each lookup uses ButterKnife's
 * `Utils.findRequiredViewAsType`, which throws if the id is absent from the row or the view has a
 * different type. The binding holds the holder in `target` until `unbind` runs, and a second
 * `unbind` call throws.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class CheckoutRecommendedItemsAdapter$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder between binding and `unbind`; null means the bindings are already cleared.
     */
    public CheckoutRecommendedItemsAdapter.MyViewHolder target;

    /**
     * `source` is the inflated row root. Each id must be present in it, so the row layout and
     * these ids have to change together.
     */
    public CheckoutRecommendedItemsAdapter$MyViewHolder_ViewBinding(CheckoutRecommendedItemsAdapter.MyViewHolder target, View source) {
        this.target = target;
        target._iconImageView = Utils.findRequiredViewAsType(source,  R.id.recommended_item_icon_image, "field '_iconImageView'", ImageView.class);
        ImageView iconInfoImageView = Utils.findRequiredViewAsType(source,  R.id.recommended_item_icon_info, "field '_iconInfoImageView'", ImageView.class);
        ImageView iconCheckImageView =  Utils.findRequiredViewAsType(source,  R.id.recommended_item_icon_check, "field '_iconCheckImageView'", ImageView.class);
        target._itemFoodTypeImageView = Utils.findRequiredViewAsType(source,  R.id.recommended_item_food_type, "field '_itemFoodTypeImageView'", ImageView.class);
        target._itemTitleTextView = Utils.findRequiredViewAsType(source,  R.id.recommended_item_title, "field '_itemTitleTextView'", TextView.class);
        target._itemPriceTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_price , "field '_itemPriceTextView'", TextView.class);
        target._itemPriceDescTextView = Utils.findRequiredViewAsType(source, R.id.recommended_item_price_desc, "field '_itemPriceDescTextView'", TextView.class);
        LinearLayout foregroundLinearLayout = Utils.findRequiredViewAsType(source,  R.id.recommended_item_linear_layout, "field '_foregroundLinearLayout'", LinearLayout.class);
        target._addLinearLayout  = Utils.findRequiredViewAsType(source,  R.id.recommended_item_add, "field '_addLinearLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        CheckoutRecommendedItemsAdapter.MyViewHolder target = this.target;
        // Makes `unbind` one-shot: a second call fails instead of silently doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference before clearing the holder's fields, so it no longer
        // keeps the holder reachable.
        this.target = null;

        // Only the holder fields that the constructor assigned are reset here.
        target._iconImageView = null;
        target._itemFoodTypeImageView = null;
        target._itemTitleTextView = null;
        target._itemPriceTextView = null;
        target._itemPriceDescTextView = null;
        target._addLinearLayout = null;
    }
}
