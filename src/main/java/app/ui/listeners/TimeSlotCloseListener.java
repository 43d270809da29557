/*
 * Close button handler for the time slot screen that finishes the activity without setting a
 * result, so the caller gets the default cancel result.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.TimeSlotActivity;

public class TimeSlotCloseListener implements View.OnClickListener {
	public final TimeSlotActivity activity;

	public TimeSlotCloseListener(TimeSlotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}
}
