/*
 * Cancel button of the decline-feedback dialog: it only dismisses the dialog, so the feedback
 * prompt stays visible.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class FeedbackDeclineCancelListener implements DialogInterface.OnClickListener {

  public FeedbackDeclineCancelListener(NewtonFeedbackClickListener owner) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
