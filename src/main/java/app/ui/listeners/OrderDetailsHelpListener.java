/*
 * Click handler on order details that starts an email with the subject Need help through
 * AppUtils.sendEmail.
 */
package app.ui.listeners;

import android.view.View;

import app.util.AppUtils;

import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;

public class OrderDetailsHelpListener implements View.OnClickListener {

    private final OrderDetailsActivityV3 activity;
    private final String phone;

    public OrderDetailsHelpListener(OrderDetailsActivityV3 activity, String phone) {
        this.activity = activity;
        this.phone = phone;

    }

    @Override
    public void onClick(View view) {
        // The string held in phone goes in as the second argument of sendEmail, with null as the
        // last.
        AppUtils.sendEmail(activity, phone, "Need help", null);
    }
}
