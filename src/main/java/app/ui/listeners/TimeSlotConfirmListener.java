/*
 * Confirm button handler for the time slot screen: with no slot chosen, it shows a message and the
 * screen stays open. Otherwise it returns the selected slot under the extra time_slot with
 * RESULT_OK and finishes.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.TimeSlotActivity;

import app.util.AppLogger;

public class TimeSlotConfirmListener implements View.OnClickListener {
	public final TimeSlotActivity activity;

	public TimeSlotConfirmListener(TimeSlotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		if (TimeSlotActivity.getSelectedTimeSlot(activity) == null) {
			AppLogger.showMessage(activity, R.string.time_slot_screen_no_time_slot_selected, activity, 0);
		} else {
			Intent returnIntent = new Intent();
			returnIntent.putExtra("time_slot", TimeSlotActivity.getSelectedTimeSlot(activity));
			activity.setResult(TimeSlotActivity.RESULT_OK, returnIntent);
			activity.finish();
		}
	}
}
