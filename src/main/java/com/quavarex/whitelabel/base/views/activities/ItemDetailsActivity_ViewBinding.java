/*
 * Binds views for ItemDetailsActivity in the Butter Knife style. The constructor looks up each
 * view by id under the given root and writes it into the activity's field, and unbind clears the
 * same fields so the views can be released. The two methods must list the same fields; one that is
 * set but never cleared keeps its view after unbinding. Each lookup throws an exception naming the
 * field if the id is missing or the view has another type.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

/** Assigns the views ItemDetailsActivity binds with @BindView; nulls them on unbind. */
public class ItemDetailsActivity_ViewBinding implements Unbinder {
  /**
   * Non-null while the binding is active; unbind sets it to null, which is how a second unbind is
   * caught.
   */
  public ItemDetailsActivity target;

  /**
   * source must already hold the inflated layout, so this runs only after the content view is set.
   */
  public ItemDetailsActivity_ViewBinding(ItemDetailsActivity target, View source) {
    this.target = target;

    // The third argument is only the text used in the error message, so it should name the field
    // being set.
    target._toolbar = Utils.findRequiredViewAsType(source, R.id.item_details_toolbar, "field '_toolbar'", Toolbar.class);
    target._itemImg = Utils.findRequiredViewAsType(source, R.id.item_details_img, "field '_itemImg'", ImageView.class);
    target._toolbarTxt = Utils.findRequiredViewAsType(source, R.id.item_details_toolbar_txt, "field '_toolbarTxt'", TextView.class);
    target._itemDetailsLayout = Utils.findRequiredViewAsType(source, R.id.item_details_layout, "field '_itemDetailsLayout'", LinearLayout.class);
    target._appbarLayout = Utils.findRequiredViewAsType(source, R.id.item_detail_app_bar, "field '_appbarLayout'", AppBarLayout.class);
    // The bottom bar is found under the shared id cart_lay; renaming that id in the layout breaks
    // this lookup.
    target._checkoutBottomBar = Utils.findRequiredViewAsType(source, R.id.cart_lay, "field '_checkoutBottomBar'", LinearLayout.class);
    target._collapseToolbar = Utils.findRequiredViewAsType(source, R.id.item_details_collapse_toolbar, "field '_collapseToolbar'", CollapsingToolbarLayout.class);
    target._name = Utils.findRequiredViewAsType(source, R.id.item_detail_name, "field '_name'", TextView.class);
    target._price = Utils.findRequiredViewAsType(source, R.id.item_detail_price, "field '_price'", TextView.class);
    target._description = Utils.findRequiredViewAsType(source, R.id.item_details_description, "field '_description'", TextView.class);
    target._priceDescription = Utils.findRequiredViewAsType(source, R.id.item_details_price_desc, "field '_priceDescription'", TextView.class);
    target._foodType = Utils.findRequiredViewAsType(source, R.id.item_details_veg, "field '_foodType'", ImageView.class);
    target._descriptionHead = Utils.findRequiredViewAsType(source, R.id.item_details_description_head, "field '_descriptionHead'", TextView.class);
    target._noStockTxtView = Utils.findRequiredViewAsType(source, R.id.item_details_no_stock_text, "field '_noStockTxtView'", TextView.class);
    target._noStockContainer = Utils.findRequiredViewAsType(source, R.id.item_details_no_stock_overlay, "field '_noStockContainer'", LinearLayout.class);
    // Both quantity layouts are required, so the layout must contain both ids even when one of
    // them is hidden.
    target._quantityLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_detail_cart_item_with_qty, "field '_quantityLinearLayout'", LinearLayout.class);
    target._noQuantityLinearLayout = Utils.findRequiredViewAsType(source, R.id.item_detail_cart_item_with_no_qty, "field '_noQuantityLinearLayout'", LinearLayout.class);
    // quantity_txt, bttn_remove, bttn_add and cart_item_count are generic ids. A view lookup
    // returns the first match under source, so a second view with the same id elsewhere in the
    // tree could be bound instead.
    target._quantityText = Utils.findRequiredViewAsType(source, R.id.quantity_txt, "field '_quantityText'", TextView.class);
    target._removeFromCartButton = Utils.findRequiredViewAsType(source, R.id.bttn_remove, "field '_removeFromCartButton'", ImageView.class);
    target._addToCartButton = Utils.findRequiredViewAsType(source, R.id.bttn_add, "field '_addToCartButton'", ImageView.class);
    target._recommendedCardView = Utils.findRequiredViewAsType(source, R.id.recommended_item_card, "field '_recommendedCardView'", CardView.class);
    target._recommendedRecyclerView = Utils.findRequiredViewAsType(source, R.id.recommended_recycler_view, "field '_recommendedRecyclerView'", RecyclerView.class);
    target._addToCartQuantity = Utils.findRequiredViewAsType(source, R.id.cart_item_count, "field '_addToCartQuantity'", TextView.class);
    target._errorLoading = Utils.findRequiredViewAsType(source, R.id.error_loading, "field '_errorLoading'", TextView.class);
    target._category = Utils.findRequiredViewAsType(source, R.id.item_detail_category, "field '_category'", TextView.class);
    // The generic id progress follows the same first-match rule.
    target._progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field '_progressBar'", ProgressBar.class);
    target._likesLayout = Utils.findRequiredViewAsType(source, R.id.likes_layout, "field '_likesLayout'", LinearLayout.class);
    target._likes = Utils.findRequiredViewAsType(source, R.id.item_detail_like, "field '_likes'", ImageView.class);
    // The only EditText bound here; the view must stay an EditText or a subclass of it, or the
    // lookup fails.
    target._specialInstructions = Utils.findRequiredViewAsType(source, R.id.special_instructions, "field '_specialInstructions'", EditText.class);
    target._likesCount = Utils.findRequiredViewAsType(source, R.id.item_detail_likes_number, "field '_likesCount'", TextView.class);
  }

  @Override
  public void unbind() {
    // Copied to a local before the field is cleared, so the nulling below still reaches the
    // activity.
    ItemDetailsActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the view fields, which marks this binding as used up.
    this.target = null;

    // Nulls each view field in the constructor's order; after this, any code in the activity that
    // touches these fields gets a NullPointerException.
    target._toolbar = null;
    target._itemImg = null;
    target._toolbarTxt = null;
    target._itemDetailsLayout = null;
    target._appbarLayout = null;
    target._checkoutBottomBar = null;
    target._collapseToolbar = null;
    target._name = null;
    target._price = null;
    target._description = null;
    target._priceDescription = null;
    target._foodType = null;
    target._descriptionHead = null;
    target._noStockTxtView = null;
    target._noStockContainer = null;
    target._quantityLinearLayout = null;
    target._noQuantityLinearLayout = null;
    target._quantityText = null;
    target._removeFromCartButton = null;
    target._addToCartButton = null;
    target._recommendedCardView = null;
    target._recommendedRecyclerView = null;
    target._addToCartQuantity = null;
    target._errorLoading = null;
    target._category = null;
    target._progressBar = null;
    target._likesLayout = null;
    target._likes = null;
    target._specialInstructions = null;
    target._likesCount = null;
  }
}
