/*
 * Binds GooglePlacesStoreSearchFragment's store list and search bar from its inflated layout; each
 * lookup fails if the view is missing or of the wrong type.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class GooglePlacesStoreSearchFragment_ViewBinding implements Unbinder {
  public GooglePlacesStoreSearchFragment target;

  public GooglePlacesStoreSearchFragment_ViewBinding(GooglePlacesStoreSearchFragment target, View source) {
    this.target = target;

    target._storeRecyclerView = Utils.findRequiredViewAsType(source, R.id.store_recycler_view, "field '_storeRecyclerView'", RecyclerView.class);
    target._searchBar = Utils.findRequiredViewAsType(source, R.id.srch_bar, "field '_searchBar'", EditText.class);
  }

  @Override
  public void unbind() {
    GooglePlacesStoreSearchFragment target = this.target;
    // unbind works once: the first call clears target and both fields, so any later call throws
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._storeRecyclerView = null;
    target._searchBar = null;
  }
}
