/*
 * OK button of the feedback-required alert: it only dismisses the dialog and leaves the feedback
 * panel in place.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

public class FeedbackRequiredOkListener implements DialogInterface.OnClickListener {

  public FeedbackRequiredOkListener(NewtonFeedbackClickListener owner) {

  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
