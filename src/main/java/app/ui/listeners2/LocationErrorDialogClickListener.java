/*
 * When the location-error dialog's button is pressed, dismisses the dialog and asks the cart
 * fragment to show its location-disabled message.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public final class LocationErrorDialogClickListener implements DialogInterface.OnClickListener {
  public final CartItemsViewPagerFragment fragment;

  public LocationErrorDialogClickListener(final CartItemsViewPagerFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
    paramDialogInterface.dismiss();
    // The message is resolved through the fragment, so the fragment must still be attached to its
    // activity when the button is pressed.
    final String locationSettingsDisabledString = fragment.getString(R.string.location_service_disabled_error_string);
    fragment.showLocationInfo(null, locationSettingsDisabledString, true);
  }
}
