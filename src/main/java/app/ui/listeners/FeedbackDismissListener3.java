/*
 * Dialog button handler that only dismisses the dialog; the feedback activity passed to the
 * constructor is neither stored nor used.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackDismissListener3 implements DialogInterface.OnClickListener {

    public FeedbackDismissListener3(FeedbackActivityV3 activity) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }

}
