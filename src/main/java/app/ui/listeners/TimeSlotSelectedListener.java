/*
 * Spinner selection handler that copies the chosen time slot's start and end strings into the
 * payment screen's order.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import com.quavarex.whitelabel.base.models.TimeSlot;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class TimeSlotSelectedListener implements AdapterView.OnItemSelectedListener {

    public final OrderPaymentActivity activity;

    public TimeSlotSelectedListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The position indexes the activity's time slot list directly, so the spinner's items must
        // be in the same order as that list.
        OrderPaymentActivity.getOrder(this.activity).timeSlotStart = ((TimeSlot) OrderPaymentActivity.getTimeSlots(this.activity).get(position)).startTimeStr;
        OrderPaymentActivity.getOrder(this.activity).timeSlotEnd = ((TimeSlot) OrderPaymentActivity.getTimeSlots(this.activity).get(position)).endTimeStr;
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

}
