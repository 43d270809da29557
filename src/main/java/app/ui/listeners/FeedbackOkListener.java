/*
 * Handles the dialog's OK button by dismissing the dialog and doing nothing more.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackOkListener implements DialogInterface.OnClickListener {

    public FeedbackOkListener(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
