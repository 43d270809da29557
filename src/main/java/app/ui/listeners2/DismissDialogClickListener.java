/*
 * Dialog button handler that only dismisses the dialog it is attached to, whichever button was
 * pressed.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.SignUpFragment;

public final class DismissDialogClickListener implements DialogInterface.OnClickListener {
  public DismissDialogClickListener(final SignUpFragment fragment) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
