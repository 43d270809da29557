/*
 * Finds the language row views of a SelectLanguageAdapter.MyViewHolder in the given root view,
 * casts each to its type, and stores four of them in the holder's fields; unbind nulls the same
 * four fields.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SelectLanguageAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public SelectLanguageAdapter.MyViewHolder target;

  public SelectLanguageAdapter$MyViewHolder_ViewBinding(SelectLanguageAdapter.MyViewHolder target,
      View source) {
    this.target = target;

    CardView cardView = Utils.findRequiredViewAsType(source, R.id.select_lang_card, "field '_cardView'", CardView.class);
    target._flagImage = Utils.findRequiredViewAsType(source, R.id.select_lang_flag_image, "field '_flagImage'", ImageView.class);
    target._langName = Utils.findRequiredViewAsType(source, R.id.select_lang_name, "field '_langName'", TextView.class);
    // The radio button lookup fails unless the view is an AppCompatRadioButton.
    target._radioButton = Utils.findRequiredViewAsType(source, R.id.select_lang_radio_button, "field '_radioButton'", AppCompatRadioButton.class);
    target._linearLayout = Utils.findRequiredViewAsType(source, R.id.select_lang_linear_layout, "field '_linearLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    SelectLanguageAdapter.MyViewHolder target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._flagImage = null;
    target._langName = null;
    target._radioButton = null;
    target._linearLayout = null;
  }
}
