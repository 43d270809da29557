/*
 * The constructor accepts the map activity but does not keep it, so instances hold no reference to
 * the screen.
 */
package app.places.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.google.places.views.MapInterfaceActivity;

/**
 * A listener that does nothing when clicked.
 */

public class NoOpDialogListener implements DialogInterface.OnClickListener {

  public NoOpDialogListener(MapInterfaceActivity activity) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {

  }

}
