/*
 * Connects a FeedbackAdapterV3.MyViewHolder to its row by finding the radio button by id, and
 * throws if it is missing or is not an AppCompatRadioButton. unbind nulls that field again, and a
 * second call throws because the first call cleared target.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.support.v7.widget.AppCompatRadioButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FeedbackAdapterV3$MyViewHolder_ViewBinding implements Unbinder {
  public FeedbackAdapterV3.MyViewHolder target;

  public FeedbackAdapterV3$MyViewHolder_ViewBinding(
      final FeedbackAdapterV3.MyViewHolder target, View source) {
    this.target = target;

    target._appCompatRadioButton = Utils.findRequiredViewAsType(source, R.id.single_list_item_check_button, "field '_appCompatRadioButton'", AppCompatRadioButton.class);
  }

  @Override
  public void unbind() {
    FeedbackAdapterV3.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._appCompatRadioButton = null;
  }
}
