/*
 * Dismisses the explanatory dialog, then requests fine location permission from the cart fragment.
 */
package app.ui.listeners2;

import android.Manifest;
import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public final class LocationPermissionClickListener implements DialogInterface.OnClickListener {
  public final CartItemsViewPagerFragment fragment;

  public LocationPermissionClickListener(final CartItemsViewPagerFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    dialog.dismiss();
    // Requested through the fragment, so the result is delivered to the fragment's
    // onRequestPermissionsResult with request code 101.
    fragment.requestPermissions(new String[]{
       Manifest.permission.ACCESS_FINE_LOCATION,
    }, 101);

  }
}
