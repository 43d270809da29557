/*
 * Dialog button handler used with the feedback screen: a click closes the dialog and leaves the
 * feedback activity running.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackDialogDismissListener implements DialogInterface.OnClickListener {
  public FeedbackDialogDismissListener(FeedbackActivity activity) {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
