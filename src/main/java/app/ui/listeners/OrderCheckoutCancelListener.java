/*
 * Dialog button handler for the checkout summary whose single action is dismissing the clicked
 * dialog; nothing is stored or started.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class OrderCheckoutCancelListener implements DialogInterface.OnClickListener {


    public OrderCheckoutCancelListener(OrderCheckoutSummaryActivity activity) {


    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
