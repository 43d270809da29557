/*
 * Opens a date picker for the delivery screen on each click, building a new DatePickerFragment
 * from the fragment, the start date and the keepToday flag.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;
import com.quavarex.whitelabel.base.views.fragments.DatePickerFragment;

import java.util.Date;

public class DatePickerClickListener2 implements View.OnClickListener {

    public final ChooseDeliveryFragmentV3 fragment;

    /**
     * Fixed when the listener is built, so every click opens the picker on the same date rather
     * than recomputing it.
     */
    public final Date date;
    public final boolean keepToday;

    public DatePickerClickListener2(ChooseDeliveryFragmentV3 fragment, Date date, boolean keepToday) {
        this.fragment = fragment;
        this.date = date;
        this.keepToday = keepToday;
    }

    @Override
    public void onClick(View v) {
        DatePickerFragment datePicker = DatePickerFragment.newInstance(fragment, date, keepToday);
        datePicker.show(fragment.appActivity.getSupportFragmentManager(), "Date Picker");
    }
}
