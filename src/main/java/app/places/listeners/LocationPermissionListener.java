/*
 * Click handler for a dialog button on the map screen; which button was pressed is ignored.
 */
package app.places.listeners;

import android.Manifest;
import android.content.DialogInterface;
import android.support.v4.app.ActivityCompat;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Dismisses the dialog and requests permission to access the fine location.
 */

public class LocationPermissionListener implements DialogInterface.OnClickListener {

  public final MapInterfaceActivity activity;

  public LocationPermissionListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    // Request code 101 is handed back to the activity's onRequestPermissionsResult, so a handler
    // there must test for the same value. The result arrives asynchronously, after this method has
    // returned.
    ActivityCompat
        .requestPermissions(activity, new String[] {Manifest.permission.ACCESS_FINE_LOCATION},
            101);
  }
}
