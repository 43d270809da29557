/*
 * Dialog button handler that just closes the dialog it was clicked in and does nothing more.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DialogDismissListener implements DialogInterface.OnClickListener {
  public DialogDismissListener(CouponCallback couponCallback) {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
