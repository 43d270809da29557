/*
 * Opens the date picker for the payment screen, bounded below by the activity's minimum date, and
 * passes showPastDates through to DatePickerFragment.newInstance.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.base.views.fragments.DatePickerFragment;

import java.util.Date;

public class DatePickerClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;
    public final boolean showPastDates;

    public DatePickerClickListener(OrderPaymentActivity activity, boolean showPastDates) {
        this.activity = activity;
        this.showPastDates = showPastDates;
    }

    @Override
    public void onClick(View v) {

        // The minimum date is read on each click rather than at construction, so it reflects the
        // activity's state when the picker opens.
        Date minDate = OrderPaymentActivity.getMinimumDate(activity);
        DatePickerFragment.newInstance(activity, minDate, showPastDates)
                .show(activity.getSupportFragmentManager(), "Date Picker");
    }
}
