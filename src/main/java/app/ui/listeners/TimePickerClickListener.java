/*
 * Opens a time picker for the payment screen, giving TimePickerFragment the activity as its
 * listener and the activity's current minimum date.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.base.views.fragments.TimePickerFragment;

import java.util.Date;

public class TimePickerClickListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public TimePickerClickListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity activity1 = activity;
        Date min = OrderPaymentActivity.getMinimumDate(activity);
        TimePickerFragment timePicker = new TimePickerFragment();
        // Both fields are set directly before show(), so the fragment has its listener and date
        // when it is displayed.
        timePicker.listener = activity1;
        timePicker.date = min;
        timePicker.show(activity.getSupportFragmentManager(), "Time Picker");
    }
}
