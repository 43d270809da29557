/*
 * Key listener for a feedback dialog that forwards a back key release to the activity's
 * onBackPressed. Returning false leaves the event unconsumed, so the dialog still gets its default
 * back handling.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quavarex.whitelabel.base.views.activities.FeedbackActivityV3;

public class FeedbackBackKeyListener implements DialogInterface.OnKeyListener {
	public final FeedbackActivityV3 activity;

	public FeedbackBackKeyListener(FeedbackActivityV3 activity) {
		this.activity = activity;
	}

	@Override
	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
			activity.onBackPressed();
		}
		return false;
	}
}
