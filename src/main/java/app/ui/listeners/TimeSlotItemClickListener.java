/*
 * List item handler for the time slot screen: the clicked position indexes the activity's time
 * slot list, and that slot becomes the selection the confirm button later returns.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.quavarex.whitelabel.base.models.TimeSlot;
import com.quavarex.whitelabel.base.views.activities.TimeSlotActivity;

public class TimeSlotItemClickListener implements AdapterView.OnItemClickListener {
	public final TimeSlotActivity activity;

	public TimeSlotItemClickListener(TimeSlotActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int pos, long arg3) {
		TimeSlot time = (TimeSlot) TimeSlotActivity.getTimeSlots(activity).get(pos);
		TimeSlotActivity.setSelectedTimeSlot(activity, time);
	}
}
