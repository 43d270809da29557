/*
 * Dialog button handler that forwards any click to the map activity's order confirmation step
 * through a static helper; it keeps no state beyond the activity reference.
 */
package app.places.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class MapDialogConfirmListener implements DialogInterface.OnClickListener {

  public final MapInterfaceActivity activity;

  public MapDialogConfirmListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MapInterfaceActivity.callShowOrderConfirmation(activity);
  }

}
