/*
 * On tap, builds a date picker fragment for the delivery chooser's fragment, seeded with the
 * stored date and the chooser's resetOnSelect flag. It shows the picker through the host
 * activity's support fragment manager.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.DatePickerFragment;

import java.util.Date;

public final class DatePickerClickListener implements View.OnClickListener {
  public final DeliveryTabListener chooser;
  public final Date date;

  public DatePickerClickListener(final DeliveryTabListener chooser, final Date theDate) {
    this.chooser = chooser;
    date = theDate;
  }

  @Override
  public void onClick(View v) {
    final DatePickerFragment datePicker = DatePickerFragment.newInstance(chooser.fragment, date, chooser.resetOnSelect);
    // The tag "Date Picker" identifies this dialog in the fragment manager.
    datePicker.show(chooser.fragment.appActivity.getSupportFragmentManager(), "Date Picker");
  }
}
