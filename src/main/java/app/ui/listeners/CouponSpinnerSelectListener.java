/*
 * Reacts to a delivery-type choice in the payment screen's spinner. With no coupon applied, it
 * writes the type to the order, clears the order's coupon and refreshes. With a coupon applied, it
 * asks first and the dialog's listeners decide.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.AdapterView;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class CouponSpinnerSelectListener implements AdapterView.OnItemSelectedListener {
    public final OrderPaymentActivity activity;

    public CouponSpinnerSelectListener(OrderPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int pos,
                               long id) {
        // Takes the first word of the trimmed item text: " Home Delivery " gives "Home".
        final String deliveryType = parent.getItemAtPosition(pos).toString().trim().split(" ")[0];
        if (OrderPaymentActivity.isCouponApplied(activity)) {

            // Accept runs ClearCouponOnClickListener with the pending type; cancel only dismisses
            // and leaves the order as it was.
            AppUtils.showAlertDialog(activity,
                    null,
                    String.format(activity.getString(R.string.payment_screen_coupon_applied_message), OrderPaymentActivity.getCouponCode(activity)),
                    activity.getString(R.string.accept_alert_action_title),
                    new ClearCouponOnClickListener(CouponSpinnerSelectListener.this, deliveryType),
                    activity.getString(R.string.cancel_alert_action_title),
                    new DismissCouponCancelListener(CouponSpinnerSelectListener.this), new boolean[0]);
        } else {
            OrderPaymentActivity.getOrder(activity).deliveryType = deliveryType;
            OrderPaymentActivity.getOrder(activity).coupon = "";
            OrderPaymentActivity.refreshOrder(activity);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> arg0) {
    }
}
