/*
 * Opens a time picker for the delivery screen on click, reaching the fragment through the
 * DeliveryTabListener that created this listener.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.TimePickerFragment;

import java.util.Date;

public class TimePickerClickListener implements View.OnClickListener {

    public final DeliveryTabListener owner;

    public TimePickerClickListener(DeliveryTabListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        Date time = new Date();
        // The start time is recomputed on every click as now plus minOffsetMillis, and it is set
        // on the picker together with its listener before show.
        time.setTime(time.getTime() + owner.fragment.minOffsetMillis);
        TimePickedListener timeListener = new TimePickedListener(this);
        TimePickerFragment timePicker = new TimePickerFragment();
        timePicker.listener = timeListener;
        timePicker.date = time;
        timePicker.show(owner.fragment.appActivity.getSupportFragmentManager(), "Time Picker");
    }
}
