/*
 * Dialog button handler that sends the user from checkout to LoginActivity in signup mode.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.LoginActivity;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;

public class OrderCheckoutLoginListener implements DialogInterface.OnClickListener{

    private final OrderCheckoutSummaryActivity activity;

    public OrderCheckoutLoginListener(OrderCheckoutSummaryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("show_signup", true);
        // The string checkout under frm_screen marks where the login was opened from; item details
        // passes a Class under this key instead.
        intent.putExtra("frm_screen", "checkout");
        activity.startActivity(intent);
    }
}
