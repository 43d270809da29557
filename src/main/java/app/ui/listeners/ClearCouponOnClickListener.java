/*
 * Positive action of the coupon warning dialog shown by CouponSpinnerSelectListener. It drops the
 * applied coupon and commits the delivery type picked in the spinner.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.content.DialogInterface;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class ClearCouponOnClickListener implements DialogInterface.OnClickListener {
    public final CouponSpinnerSelectListener parent;
    /**
     * First word of the selected spinner item, computed by CouponSpinnerSelectListener and applied
     * only if the user accepts.
     */
    public final String deliveryType;

    public ClearCouponOnClickListener(CouponSpinnerSelectListener parent, String deliveryType) {
        this.parent = parent;
        this.deliveryType = deliveryType;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Reset the coupon discount...
        OrderPaymentActivity.getOrder(parent.activity).discountApplied = 0.0f;
        OrderPaymentActivity.getOrder(parent.activity).discount = 0.0f;
        OrderPaymentActivity.getOrder(parent.activity).deliveryType = deliveryType;
        parent.activity._discountFld.setText("0.0");
        OrderPaymentActivity.setCouponApplied(parent.activity, false);
        OrderPaymentActivity.setCouponCode(parent.activity, "");
        parent.activity._lblCouponApplied.setText(R.string.payment_screen_no_coupon_applied);
        // The order fields and coupon state are reset before refreshOrder, so the refresh works
        // from a zero discount and the new delivery type; onCouponCleared runs last.
        OrderPaymentActivity.refreshOrder(parent.activity);
        OrderPaymentActivity.onCouponCleared(parent.activity);
    }
}
