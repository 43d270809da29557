package com.quavarex.whitelabel.base.views.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a date picker starting at the given date and passes the chosen date on to the supplied
 * listener.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

  public DatePickerDialog.OnDateSetListener listener;
  public Date date;
  public boolean useDateAsMin;

  /**
   * The listener and date are kept only as fields, not in the arguments bundle, so they are gone
   * if the system recreates the fragment; such a picker closes in onCreate.
   */
  public static DatePickerFragment newInstance(DatePickerDialog.OnDateSetListener listener,
      Date date, boolean useDateAsMin) {
    DatePickerFragment instance = new DatePickerFragment();
    instance.listener = listener;
    instance.date = date;
    instance.useDateAsMin = useDateAsMin;
    return instance;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (date == null) {
      setShowsDialog(false);
      dismissAllowingStateLoss();
    }
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState) {
    // Use the given date as the default date in the picker
    final Calendar c = Calendar.getInstance();
    c.setTime(date);
    int year = c.get(Calendar.YEAR);
    int month = c.get(Calendar.MONTH);
    int day = c.get(Calendar.DAY_OF_MONTH);

    // Create a new instance of DatePickerDialog and return it
    DatePickerDialog datePickerDialog =
        new DatePickerDialog(getActivity(), this, year, month, day);

    DatePicker datePicker = datePickerDialog.getDatePicker();
    // This first minimum is replaced two lines down and has no lasting effect.
    datePicker.setMinDate(System.currentTimeMillis() - 1000);
    final long diff = date.getTime() - System.currentTimeMillis();
    // By default no day before today can be picked.
    datePicker.setMinDate(System.currentTimeMillis());

    // Only a date more than a day ahead becomes the minimum. For example, with a date 36 hours
    // ahead the minimum moves to that date, while at 20 hours ahead it stays at now.
    if (useDateAsMin && (diff > 1000 * 60 * 60 * 24)) {  // 1 day at the least
      // Set one second early so the given date itself can still be picked.
      datePicker.setMinDate(date.getTime() - 1000);
    }

    return datePickerDialog;
  }

  @Override
  public void onDateSet(DatePicker view, int year, int month, int day) {
    // The listener may be absent; a picked date is then dropped without error.
    if (listener != null) {
      listener.onDateSet(view, year, month, day);
    }
  }
}
