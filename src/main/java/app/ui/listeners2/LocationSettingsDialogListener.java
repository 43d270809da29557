/*
 * Dialog button handler that opens the system location source settings screen from the order home
 * fragment.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class LocationSettingsDialogListener implements DialogInterface.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public LocationSettingsDialogListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
    // Unlike the other dialog handlers here, this one does not call dismiss itself.
    fragment.startActivity(intent);
  }
}
