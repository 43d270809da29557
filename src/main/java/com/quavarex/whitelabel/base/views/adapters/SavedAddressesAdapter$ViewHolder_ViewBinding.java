/*
 * Finds the three row views of a SavedAddressesAdapter.ViewHolder in the given root view, casts
 * each to its type, stores them in the holder's fields and clears them on unbind. Unbind may run
 * only once: it drops its target reference first and throws IllegalStateException if that
 * reference is already null.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class SavedAddressesAdapter$ViewHolder_ViewBinding implements Unbinder {
  public SavedAddressesAdapter.ViewHolder target;

  public SavedAddressesAdapter$ViewHolder_ViewBinding(SavedAddressesAdapter.ViewHolder target,
      View source) {
    this.target = target;

    LinearLayout linearLayout = Utils.findRequiredViewAsType(source, R.id.row_container, "field '_linearLayout'", LinearLayout.class);
    target._iconImageView = Utils.findRequiredViewAsType(source, R.id.place_icon, "field '_iconImageView'", ImageView.class);
    target._placeText = Utils.findRequiredViewAsType(source, R.id.place_lbl, "field '_placeText'", TextView.class);
    target._placeSubText = Utils.findRequiredViewAsType(source, R.id.place_subtxt_lbl, "field '_placeSubText'", TextView.class);
  }

  @Override
  public void unbind() {
    SavedAddressesAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears exactly the three fields the constructor set.
    target._iconImageView = null;
    target._placeText = null;
    target._placeSubText = null;
  }
}
