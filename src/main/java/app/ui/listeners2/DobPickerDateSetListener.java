/*
 * Receives the date picked in the birth-date dialog and writes it back into the settings fragment.
 * It updates the formatted text, the millis and the separate day, month and year values, and
 * reveals the profile save bar.
 */
package app.ui.listeners2;

import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;

import com.quavarex.whitelabel.base.views.fragments.SettingsFragment;

import java.util.Calendar;

import app.util.AppUtils;

public class DobPickerDateSetListener implements DatePickerDialog.OnDateSetListener {
    public final DobPickerClickListener parent;

    public DobPickerDateSetListener(final DobPickerClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void onDateSet(final DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
        final Calendar dobDate = Calendar.getInstance();
        // Only year, month and day are set; the time of day keeps the values from getInstance.
        // monthOfYear is zero-based, as Calendar expects, so it is passed and stored as is.
        dobDate.set(year, monthOfYear, dayOfMonth);
        parent.fragment._dob.setText(AppUtils.formatMonthDay(dobDate));
        SettingsFragment.setPreviousDobMillis(parent.fragment, dobDate.getTimeInMillis());
        parent.fragment._profileSaveLay.setVisibility(View.VISIBLE);
        SettingsFragment.setDobMonth(parent.fragment, monthOfYear);
        SettingsFragment.setDobYear(parent.fragment, year);
        SettingsFragment.setDobDay(parent.fragment, dayOfMonth);
    }
}
