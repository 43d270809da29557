/*
 * Wires the activity's back button field to the view with the matching id and clears it again on
 * unbind. A missing view, or one of the wrong type, fails in the constructor. A second unbind
 * throws, because the target is already null.
 */
package com.quavarex.whitelabel.google.places.views;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class GooglePlacesSearchActivity_ViewBinding implements Unbinder {
  public GooglePlacesSearchActivity target;

  public GooglePlacesSearchActivity_ViewBinding(GooglePlacesSearchActivity target, View source) {
    this.target = target;

    target._backButton = Utils.findRequiredViewAsType(source, R.id.place_back_image_view, "field '_backButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    GooglePlacesSearchActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target._backButton = null;
  }
}
