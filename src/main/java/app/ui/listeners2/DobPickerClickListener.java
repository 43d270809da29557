/*
 * Opens a date-of-birth picker from the settings screen. The picker starts at the fragment's
 * stored day, month and year and cannot go past today. DobPickerDateSetListener handles the chosen
 * date.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import java.util.Calendar;

public class DobPickerClickListener implements View.OnClickListener {
    public final SettingsFragment fragment;

    public DobPickerClickListener(final SettingsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(final View v) {
        // If a date of birth is already stored (millis above zero), the picker does not open, so
        // this path only sets an unset date.
        if (SettingsFragment.getDobMillis(fragment) > 0) {
            return;
        }
        final DatePickerDialog dialog = new DatePickerDialog(SettingsFragment.getHostActivity(fragment), new DobPickerDateSetListener(this), SettingsFragment.getDobYear(fragment), SettingsFragment.getDobMonth(fragment), SettingsFragment.getDobDay(fragment));
        // The maximum is the current time, so future dates cannot be picked.
        dialog.getDatePicker().setMaxDate(Calendar.getInstance().getTimeInMillis());
        dialog.show();
    }
}
