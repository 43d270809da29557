/*
 * Connects a GooglePlacesStoreSearchAdapter.MyViewHolder to its row by finding the store name and
 * address labels by id, and throws if either is missing or is not a TextView. unbind nulls both
 * fields and throws on a second call because target is already cleared.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class GooglePlacesStoreSearchAdapter$MyViewHolder_ViewBinding implements Unbinder {
  public GooglePlacesStoreSearchAdapter.MyViewHolder target;

  public GooglePlacesStoreSearchAdapter$MyViewHolder_ViewBinding(
      GooglePlacesStoreSearchAdapter.MyViewHolder target, View source) {
    this.target = target;

    target._storeName = Utils.findRequiredViewAsType(source, R.id.place_lbl, "field '_storeName'", TextView.class);
    target._storeAddress = Utils.findRequiredViewAsType(source, R.id.place_subtxt_lbl, "field '_storeAddress'", TextView.class);
  }

  @Override
  public void unbind() {
    GooglePlacesStoreSearchAdapter.MyViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._storeName = null;
    target._storeAddress = null;
  }
}
