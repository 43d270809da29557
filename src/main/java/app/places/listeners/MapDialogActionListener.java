/*
 * Dialog button handler that forwards any click to the map activity's cart check through a static
 * helper; the dialog and the button index are not used.
 */
package app.places.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

public class MapDialogActionListener implements DialogInterface.OnClickListener {

  public final MapInterfaceActivity activity;

  public MapDialogActionListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    MapInterfaceActivity.callCheckCart(activity);
  }
}
