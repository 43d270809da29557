/*
 * Dialog button handler for the feedback screen whose click closes the dialog while the activity
 * underneath stays open.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackDismissListener implements DialogInterface.OnClickListener {
  public FeedbackDismissListener(FeedbackActivity activity) {
  }

  @Override public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
  }
}
