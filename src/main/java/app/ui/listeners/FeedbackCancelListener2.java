/*
 * Cancel listener for a feedback dialog: when the dialog is cancelled, it sets RESULT_CANCELED
 * with an empty intent and finishes the feedback activity, so the caller sees a cancel.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackCancelListener2 implements DialogInterface.OnCancelListener {
	public final FeedbackActivityV3 activity;

	public FeedbackCancelListener2(FeedbackActivityV3 activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		final Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}
}
