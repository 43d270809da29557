/*
 * Dialog button handler that accepts a validated coupon. It packs the coupon code, the discount
 * and the given order amounts into a result Intent, saves the code to the offers preferences,
 * returns RESULT_OK and finishes the ValidateCoupon screen. When the app theme is 3, it also
 * writes the same values straight into the screen's order object. The amounts are final fields set
 * at construction, so they carry the figures from when the listener was built.
 */
package app.ui.listeners;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;

import com.quavarex.whitelabel.base.views.activities.ValidateCoupon;

import app.util.AppLogger;

public class CouponApplyClickListener implements DialogInterface.OnClickListener {

    public final ValidateCoupon coupon;
    public final float total;
    public final float payable;
    public final float taxes;
    public final float subtotal;
    public final String message;

    public CouponApplyClickListener(ValidateCoupon coupon, float total, float payable,
                                    float taxes, float subtotal, String message) {
        this.coupon = coupon;
        this.total = total;
        this.payable = payable;
        this.taxes = taxes;
        this.subtotal = subtotal;
        this.message = message;
    }

    @SuppressLint("ApplySharedPref")
    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The result Intent carries the coupon data back to the activity that started this screen
        // for a result.
        Intent resultIntent = new Intent();
        resultIntent.putExtra("order_coupon", ValidateCoupon.getCouponCode(this.coupon));
        resultIntent.putExtra("order_coupon_discount", ValidateCoupon.getDiscountValue(this.coupon));
        resultIntent.putExtra("order_coupon_total", this.total);
        resultIntent.putExtra("order_coupon_payable_amt", this.payable);
        resultIntent.putExtra("order_coupon_item_taxes", this.taxes);
        resultIntent.putExtra("order_coupon_subtotal", this.subtotal);
        resultIntent.putExtra("order_coupon_msg", this.message);
        SharedPreferences.Editor editor = ValidateCoupon.getOffersPrefs(this.coupon).edit();
        editor.putString("offer.redemption.code", ValidateCoupon.getCouponCode(this.coupon));
        // commit writes synchronously, so the code is stored before finish runs; the lint warning
        // about preferring apply is suppressed for this reason.
        editor.commit();
        this.coupon.setResult(Activity.RESULT_OK, resultIntent);
        // Only theme 3 updates the order object directly; other themes get only the result Intent.
        if (ValidateCoupon.getAppTheme(this.coupon) == 3) {
            ValidateCoupon.getOrder(this.coupon).coupon = ValidateCoupon.getCouponCode(this.coupon);
            ValidateCoupon.getOrder(this.coupon).discountApplied = ValidateCoupon.getDiscountValue(this.coupon);
            ValidateCoupon.getOrder(this.coupon).totalAmt = this.total;
            ValidateCoupon.getOrder(this.coupon).totalItemTaxes = this.taxes;
            ValidateCoupon.getOrder(this.coupon).subtotalAmt = this.subtotal;
            ValidateCoupon.getOrder(this.coupon).payableAmt = this.payable;
        }
        String str = ValidateCoupon.TAG;
        AppLogger.newBuilder("order data= ").append(ValidateCoupon.getOrder(this.coupon)).toString();
        this.coupon.finish();
    }
}
