/*
 * Dialog button handler that ends the map activity whichever button is pressed.
 */
package app.places.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * Dismisses the dialog and closes the map screen.
 */

public class MapExitDialogListener implements DialogInterface.OnClickListener {

  public final MapInterfaceActivity activity;

  public MapExitDialogListener(MapInterfaceActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    // The dialog is dismissed before finish so it is not left showing on an activity that is going
    // away.
    dialog.dismiss();
    activity.finish();
  }
}
