/*
 * Handles the server reply to validating a coupon on the order review screen. Both callbacks first
 * restore the content view. A response whose discount reports success copies the server's totals
 * into the fragment's order, builds a coupon message and refreshes the checkout bar and summary;
 * any other response shows an alert, clears the stored offer preferences and resets the coupon
 * views, and a network failure shows a toast and clears the preferences as well.
 */
package app.ui.listeners2;

import android.annotation.SuppressLint;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.OrderValidateCouponResponse;
import com.quavarex.whitelabel.base.views.fragments.ReviewOrderFragmentV3;

import app.util.AppLogger;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponValidateCallback implements Callback {

    private final ReviewOrderFragmentV3 reviewFragment;
    private final String couponCode;

    public CouponValidateCallback(ReviewOrderFragmentV3 reviewFragment, String couponCode) {
        this.reviewFragment = reviewFragment;
        this.couponCode = couponCode;
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        ReviewOrderFragmentV3.showContent(reviewFragment);
        AppLogger.showToast(reviewFragment, R.string.payment_screen_unable_to_process_coupon_code,
                reviewFragment.activity, Toast.LENGTH_LONG);
        // All entries in offersPrefs are removed; apply writes them asynchronously, unlike the
        // commit used in the rejection branch of success.
        SharedPreferences.Editor editor =
                reviewFragment.offersPrefs.edit();
        editor.clear();
        editor.apply();
    }

    @SuppressLint("StringFormatInvalid")
    @Override public void success(Object o, Response response) {

        OrderValidateCouponResponse orderValidateCouponResponse = (OrderValidateCouponResponse) o;
        ReviewOrderFragmentV3.showContent(reviewFragment);
        // A missing discount object and a discount whose success is false both fall to the
        // rejection branch.
        if (orderValidateCouponResponse.discount != null
                && orderValidateCouponResponse.discount.success) {
            float discountApplied = orderValidateCouponResponse.discount.value;
            float tempSubTot = orderValidateCouponResponse.orderSubtotal;
            float tempAmountAfterDiscount = orderValidateCouponResponse.orderTotal;
            float tempTotalTaxes = orderValidateCouponResponse.itemTaxes;
            float tempPayableAmount = orderValidateCouponResponse.payableAmt;
            // A non-blank server message is shown as sent; a null, empty or blank one is replaced
            // by the localized template filled with couponCode, the configured currency symbol and
            // discountApplied, in that order.
            reviewFragment.couponMessage = (
                    AppUtils.isEmptyOrBlank(orderValidateCouponResponse.discount.msg, true) ? String.format(
                            reviewFragment.getString(R.string.cart_screen_coupon_code_applied_order_discount),
                            couponCode,
                            reviewFragment.config
                                    .getString("lbl_currency_symbol"),
                            discountApplied)
                            : orderValidateCouponResponse.discount.msg);
            // The server's figures replace the local ones as sent: subtotal, taxes, total and
            // payable amount are not recomputed on the client.
            reviewFragment.order.coupon = couponCode;
            reviewFragment.order.discountApplied = discountApplied;
            reviewFragment.order.totalAmt = tempAmountAfterDiscount;
            reviewFragment.order.totalItemTaxes = tempTotalTaxes;
            reviewFragment.order.subtotalAmt = tempSubTot;
            reviewFragment.order.payableAmt = tempPayableAmount;
            reviewFragment.updateCheckoutBarTotal();
            reviewFragment.showOrderSummary();
        } else {
            // The configured invalid-coupon text is the fallback when the server sends no discount
            // object or only a blank message.
            String defaultErrorMessage =
                    reviewFragment.config.getString("err_coupon_invalid");
            String errorMessage = defaultErrorMessage;
            if (orderValidateCouponResponse.discount != null
                    && !AppUtils.isEmptyOrBlank(orderValidateCouponResponse.discount.msg, true)) {
                errorMessage = orderValidateCouponResponse.discount.msg;
            }

            // The alert body is two formatted lines joined by a newline: first the rejected code,
            // then the chosen error text.
            ReviewOrderFragmentV3.showAlertDialog(reviewFragment,
                    reviewFragment.getString(R.string.invalid_coupon_error_alert_title),
                    String.format(reviewFragment.getString(R.string.invalid_coupon_error_alert_message),
                            couponCode) + "\n" + String.format(
                            reviewFragment.getString(R.string.invalid_coupon_server_error_message_alert_message),
                            errorMessage), null);
            SharedPreferences.Editor editor =
                    reviewFragment.offersPrefs.edit();
            editor.clear();
            // commit writes synchronously, so the cleared preferences are stored before the coupon
            // views are reset.
            editor.commit();
            // Hiding the applied-coupon layout and showing the have-a-coupon prompt returns the
            // screen to its no-coupon state.
            reviewFragment.__couponResLay.setVisibility(View.GONE);
            reviewFragment.__doUHaveCoupon.setVisibility(View.VISIBLE);
        }
    }
}
