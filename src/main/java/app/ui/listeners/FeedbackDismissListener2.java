/*
 * Dismiss listener for a feedback dialog: any dismissal, by button or otherwise, sets
 * RESULT_CANCELED with an empty intent and finishes the feedback activity.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackDismissListener2 implements DialogInterface.OnDismissListener {
	public final FeedbackActivityV3 activity;

	public FeedbackDismissListener2(FeedbackActivityV3 activity) {
		this.activity = activity;
	}

	@Override
	public void onDismiss(DialogInterface dialog) {
		final Intent data = new Intent();
		activity.setResult(Activity.RESULT_CANCELED, data);
		activity.finish();
	}
}
