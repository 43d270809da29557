/*
 * Sends the user from the cart fragment to the system location source settings screen.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public final class LocationSettingsClickListener implements DialogInterface.OnClickListener {
  public final CartItemsViewPagerFragment fragment;

  public LocationSettingsClickListener(final CartItemsViewPagerFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final DialogInterface paramDialogInterface, final int paramInt) {
    Intent callGPSSettingIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

    // Set before startActivity so the flag is already true when the fragment is paused and later
    // resumed around the settings screen.
    fragment.needsRefresh = true;

    fragment.startActivity(callGPSSettingIntent);

  }
}
