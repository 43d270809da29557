package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import java.util.Calendar;

/**
 * Opens a date picker for the anniversary on the settings screen, but only while no anniversary is
 * stored. The picked date is handled by SettingsDateSetListener.
 */
public class SettingsDatePickerClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public SettingsDatePickerClickListener(SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        String tag = SettingsFragment.logTag;
        // Any positive stored anniversary makes the click a no-op, so the anniversary can be
        // picked here only while it is unset.
        if (SettingsFragment.getAnniversaryMillis(this.fragment) > 0) {
            return;
        }
        // The dialog opens on the stored year, month and day, and the date-set listener reaches
        // the fragment through this object.
        DatePickerDialog dialog = new DatePickerDialog(SettingsFragment.getHostActivity(this.fragment), new SettingsDateSetListener(this), SettingsFragment.getAnniversaryYear(this.fragment), SettingsFragment.getAnniversaryMonth(this.fragment), SettingsFragment.getAnniversaryDay(this.fragment));
        // Caps selection at the current moment, so future dates cannot be chosen.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }
}
