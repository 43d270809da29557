/*
 * Receives the time chosen in a time picker dialog and writes it, formatted by the delivery
 * fragment's timeFormat, into the delivery time field.
 */
package app.ui.listeners2;

import android.app.TimePickerDialog;
import android.widget.TimePicker;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

import java.util.Calendar;

public final class TimePickedListener implements TimePickerDialog.OnTimeSetListener {
  public final TimePickerClickListener holder;

  public TimePickedListener(final TimePickerClickListener holder) {
    this.holder = holder;
  }

  @Override
  public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
    // show the selected time in the delivery time field
    final Calendar cal = Calendar.getInstance();
    // Only the hour and minute are set on a calendar for the current moment. For example, picking
    // 14:05 gives today at 14:05, with seconds and date taken from now.
    cal.set(Calendar.HOUR_OF_DAY, hourOfDay);
    cal.set(Calendar.MINUTE, minute);
    holder.owner.fragment._deliveryTime.setText(holder.owner.fragment.timeFormat.format(cal.getTime()));
  }
}
