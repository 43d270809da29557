/*
 * Click handler that takes the coupon code typed into the manual offer field, trims surrounding
 * whitespace, stores it on the coupon screen and then validates that stored code.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;

public class ManualCouponClickListener implements View.OnClickListener {

    public final ValidateCoupon coupon;

    public ManualCouponClickListener(ValidateCoupon coupon) {
        this.coupon = coupon;
    }

    @Override
    public void onClick(View v) {
        ValidateCoupon.setCouponCode(this.coupon, this.coupon._manualOfferEditText.getText().toString().trim());
        ValidateCoupon.validateCouponCode(this.coupon, ValidateCoupon.getCouponCode(this.coupon));
    }
}
