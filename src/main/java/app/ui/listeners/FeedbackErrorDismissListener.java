/*
 * Dialog button handler that only closes the dialog; the FeedbackActivityV3 passed in is ignored,
 * so the class keeps no state.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackErrorDismissListener implements DialogInterface.OnClickListener {

    public FeedbackErrorDismissListener(FeedbackActivityV3 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
