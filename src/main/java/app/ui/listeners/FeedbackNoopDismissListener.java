/*
 * Dialog button handler for the feedback screen that closes the dialog on click and takes no other
 * action on the activity.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackNoopDismissListener implements DialogInterface.OnClickListener {
  public FeedbackNoopDismissListener(FeedbackActivity activity) {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
