package com.quavarex.whitelabel.base.views.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import java.util.Calendar;
import java.util.Date;

/**
 * Shows a time picker and passes the chosen time on to a separate listener.
 */
public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener {
    public TimePickerDialog.OnTimeSetListener listener;
    /**
     * Must be set before the dialog is created; onCreateDialog reads it to choose the starting
     * time.
     */
    public Date date;


    /**
     * A picker that the system recreates has lost its date and listener, so it closes instead of
     * showing; the user opens it again.
     */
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
        // Start the picker at the time of the given date
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int minute = calendar.get(Calendar.MINUTE);

        // Matches the device's 12 or 24 hour clock setting.
        return new TimePickerDialog(getActivity(), this, hour, minute,DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // With no listener set, the chosen time is dropped.
        if(listener != null){
            listener.onTimeSet(view,hourOfDay,minute);
        }
    }
}
