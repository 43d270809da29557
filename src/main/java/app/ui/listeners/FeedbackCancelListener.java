/*
 * Closes the dialog it is attached to when its button is pressed, with no other effect.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivity;

public class FeedbackCancelListener implements DialogInterface.OnClickListener {

    public FeedbackCancelListener(FeedbackActivity feedbackActivity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
