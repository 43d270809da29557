/*
 * Opens the time-slot picker from the delivery-choice screen, passing the fragment's timeSlots
 * under the time_slot extra.
 */
package app.ui.listeners2;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.TimeSlotActivity;
import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class TimeSlotClickListener implements View.OnClickListener {

    private final ChooseDeliveryFragmentV3 chooseDeliveryFragment;

    public TimeSlotClickListener(ChooseDeliveryFragmentV3 chooseDeliveryFragment) {
        this.chooseDeliveryFragment = chooseDeliveryFragment;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(chooseDeliveryFragment.appActivity,
                TimeSlotActivity.class);
        intent.putExtra("time_slot", chooseDeliveryFragment.timeSlots);
        // Starting from the fragment rather than its activity routes the result with request code
        // 1111 back to the fragment's onActivityResult.
        chooseDeliveryFragment.startActivityForResult(intent, 1111);
    }
}
