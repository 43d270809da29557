package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import app.util.AppUtils;
import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import java.util.Calendar;

/**
 * Receives the anniversary chosen in the settings date picker. It shows the date, stores its
 * millis and parts on the fragment, and reveals the save bar so the change can be sent.
 */
public class SettingsDateSetListener implements DatePickerDialog.OnDateSetListener {
    /**
     * The click listener that opened the dialog; it gives access to the settings fragment.
     */
    public final SettingsDatePickerClickListener owner;

    public SettingsDateSetListener(SettingsDatePickerClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        String tag = SettingsFragment.logTag;
        Calendar calendar = Calendar.getInstance();
        // Month is zero-based in both DatePicker and Calendar, so it passes through unchanged; the
        // time of day stays at the current time, so the stored millis include it.
        calendar.set(year, month, day);
        owner.fragment._anniversary.setText(AppUtils.formatMonthDay(calendar));
        // These millis are what SettingsSaveClickListener sends as the anniversary.
        SettingsFragment.setPreviousAnniversaryMillis(owner.fragment, calendar.getTimeInMillis());


        owner.fragment._profileSaveLay.setVisibility(View.VISIBLE);
        // The stored year, month and day become the starting date the next time the picker opens.
        SettingsFragment.setAnniversaryMonth(owner.fragment, month);
        SettingsFragment.setAnniversaryYear(owner.fragment, year);
        SettingsFragment.setAnniversaryDay(owner.fragment, day);
    }
}
