/*
 * Dialog button handler for the feedback screen that only dismisses the dialog; the activity
 * passed in is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackDialogDismissListener2 implements DialogInterface.OnClickListener {
	public FeedbackDialogDismissListener2(final FeedbackActivityV3 activity) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
