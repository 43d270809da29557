/*
 * Dialog button handler for the checkout summary that simply dismisses the dialog, ignoring which
 * button index was clicked.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class OrderCheckoutDismissListener implements DialogInterface.OnClickListener {

    public OrderCheckoutDismissListener(OrderCheckoutSummaryActivity activity) {

    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
    }
}
