/*
 * Connects a FilterAdapter.ViewHolderList to its row by finding the name label and the selected
 * and unselected images by id, and throws if any is missing or has another type. unbind clears all
 * three fields and throws if called again, since the first call already set target to null.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FilterAdapter$ViewHolderList_ViewBinding implements Unbinder {
  public FilterAdapter.ViewHolderList target;

  public FilterAdapter$ViewHolderList_ViewBinding(FilterAdapter.ViewHolderList target,
      View source) {
    this.target = target;

    target.filterAddTextView = Utils.findRequiredViewAsType(source, R.id.filter_name, "field 'filterAddTextView'", TextView.class);
    target.filterUnSelected = Utils.findRequiredViewAsType(source, R.id.filter_add_unselected, "field 'filterUnSelected'", ImageView.class);
    target.filterSelected = Utils.findRequiredViewAsType(source, R.id.filter_add_selected, "field 'filterSelected'", ImageView.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.ViewHolderList target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterAddTextView = null;
    target.filterUnSelected = null;
    target.filterSelected = null;
  }
}
