/*
 * Dialog button handler that closes the dialog and then finishes the held feedback activity, so
 * the click leaves the feedback screen.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackExitListener implements DialogInterface.OnClickListener {
  public final FeedbackActivity activity;

  public FeedbackExitListener(FeedbackActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    activity.finish();
  }
}
