/*
 * Dialog button handler that only dismisses the dialog, whichever button was pressed.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public final class PcTertiaryDismissListener implements DialogInterface.OnClickListener {
  public PcTertiaryDismissListener(final SignUpResponseCallback callback) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
