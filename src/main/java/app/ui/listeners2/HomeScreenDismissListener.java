/*
 * Dialog button handler for the home screen that only dismisses the dialog, whichever button was
 * pressed.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public final class HomeScreenDismissListener implements DialogInterface.OnClickListener {
  public HomeScreenDismissListener(final HomeScreenFragment fragment) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
