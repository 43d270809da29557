/*
 * Finds the title label of a FilterAdapter.ViewHolderTitle by id and throws if it is absent or is
 * not a TextView. unbind clears the label and refuses a second call once target is null.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class FilterAdapter$ViewHolderTitle_ViewBinding implements Unbinder {
  public FilterAdapter.ViewHolderTitle target;

  public FilterAdapter$ViewHolderTitle_ViewBinding(FilterAdapter.ViewHolderTitle target,
      View source) {
    this.target = target;

    target.filterTitle = Utils.findRequiredViewAsType(source, R.id.filter_title, "field 'filterTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    FilterAdapter.ViewHolderTitle target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.filterTitle = null;
  }
}
