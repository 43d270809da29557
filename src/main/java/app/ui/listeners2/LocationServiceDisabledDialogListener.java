/*
 * Dialog button handler for when location services are off: after dismissing the dialog, it
 * reports the disabled-service message through updateLocationStatus and hides the location loader.
 */
package app.ui.listeners2;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class LocationServiceDisabledDialogListener implements DialogInterface.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public LocationServiceDisabledDialogListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    String locationStatus = fragment.getString(R.string.location_service_disabled_error_string);
    OrderTiledHomeFragment.updateLocationStatus(fragment, true, null, locationStatus, true);
    // The loader is hidden after the status update, so no spinner remains once the error text is
    // set.
    OrderTiledHomeFragment.locationLoaderOf(fragment).setVisibility(View.GONE);
  }
}
