/*
 * Connects a NewtonCategoriesAdapterV3.MyViewHolder to its row by finding the image, title,
 * overlay and more label by id. The overlay is looked up as a plain View, so any view type is
 * accepted for it, while the other three lookups throw if the view is missing or has another type.
 * unbind clears all four fields and rejects a second call.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class NewtonCategoriesAdapterV3$MyViewHolder_ViewBinding implements Unbinder {
  public NewtonCategoriesAdapterV3.MyViewHolder target;

  public NewtonCategoriesAdapterV3$MyViewHolder_ViewBinding(
      NewtonCategoriesAdapterV3.MyViewHolder target, View source) {
    this.target = target;

    target._categoryImageView = Utils.findRequiredViewAsType(source, R.id.category_image_view, "field '_categoryImageView'", ImageView.class);
    target._titleTextView = Utils.findRequiredViewAsType(source, R.id.category_name_text_view, "field '_titleTextView'", TextView.class);
    target._alphaView = Utils.findRequiredView(source, R.id.category_alpha_view, "field '_alphaView'");
    target._moreTextView = Utils.findRequiredViewAsType(source, R.id.category_more, "field '_moreTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    NewtonCategoriesAdapterV3.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._categoryImageView = null;
    target._titleTextView = null;
    target._alphaView = null;
    target._moreTextView = null;
  }
}
