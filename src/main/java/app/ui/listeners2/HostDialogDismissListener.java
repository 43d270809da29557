/*
 * Dialog button handler that only dismisses the dialog; the SignUpClickListener passed in is not
 * stored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class HostDialogDismissListener implements DialogInterface.OnClickListener {
  public HostDialogDismissListener(SignUpClickListener fragment) {

  }

  @Override public void onClick(DialogInterface dialogInterface, int i) {
    dialogInterface.dismiss();
  }
}
