/*
 * Retrofit callback for a coupon validation request on the payment screen, keeping the code the
 * user entered. On a successful discount it marks the coupon applied, shows the discount and
 * updates taxes, item total and payable amount from the response. Otherwise it shows an
 * invalid-coupon alert and clears the coupon preferences. Analytics gets coupon-success or
 * coupon-failure, and the progress dialog is hidden on every path.
 */
package app.ui.listeners;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Discount;
import com.quavarex.whitelabel.base.models.network.OrderValidateCouponResponse;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class CouponCallback implements Callback {
	public final OrderPaymentActivity activity;
	public final String couponCode;

	public CouponCallback(OrderPaymentActivity activity, String couponCode) {
		this.activity = activity;
		this.couponCode = couponCode;
	}

	@Override
	public void failure(RetrofitError error) {
		OrderPaymentActivity.hideProgressDialog(activity);

		Toast.makeText(activity, R.string.payment_screen_unable_to_process_coupon_code, Toast.LENGTH_LONG).show();
	}

	@Override
	public void success(Object o, Response response) {
		OrderValidateCouponResponse res = (OrderValidateCouponResponse) o;
		// A null discount and a discount with success false both take the failure branch.
		if (res.discount != null && res.discount.success) {
			float discount = res.discount.value;
			float subTotal = res.orderSubtotal;
			float orderTotal = res.orderTotal;
			float taxes = res.itemTaxes;
			float payable = res.payableAmt;

			String.format("After coupon:: order total=%f, payable amt=%f, discount=%f, sub-total=%f, item taxes=%f", orderTotal, payable, discount, subTotal, taxes);

			// The coupon is shown as applied only for a positive value; a successful response with
			// value 0 still updates the totals below but leaves the coupon button visible.
			if (discount > .0f) {
				OrderPaymentActivity.setCouponApplied(activity, true);
				OrderPaymentActivity.setCouponCode(activity, couponCode);
				activity._lblCouponApplied.setText(couponCode);
				OrderPaymentActivity.getOrder(activity).discountApplied = discount;
				activity._discountRow.setVisibility(View.VISIBLE);
				activity._discountFld.setText(OrderPaymentActivity.getCurrencyFormat(activity).format(discount));
				activity._couponBttn.setVisibility(View.GONE);
				activity._couponAppliedLinearLayout.setVisibility(View.VISIBLE);
			}

			// Negative values are skipped, keeping the earlier display, while zero is accepted and
			// shown.
			if (taxes >= .0f) {
				OrderPaymentActivity.getOrder(activity).totalItemTaxes = taxes;
				activity._fldItemTaxes.setText(OrderPaymentActivity.getCurrencyFormat(activity).format(OrderPaymentActivity.getOrder(activity).totalItemTaxes));
			}
			if (subTotal >= .0f) {
				activity._itemTotal.setText(OrderPaymentActivity.getCurrencyFormat(activity).format(subTotal));
			}
			if (payable >= .0f) {
				activity._orderTotal.setText(OrderPaymentActivity.getCurrencyFormat(activity).format(payable));
				OrderPaymentActivity.setPayableAmount(activity, payable);
			}

			AnalyticsHub.track("coupon-success",
					AppUtils.mapOf(
							"coupon_txt", couponCode,
							"discount", discount,
							"pre_selected", true));
		} else {
			String helpMessage = OrderPaymentActivity.getConfig(activity).getString("err_coupon_invalid");
			String message = res.discount != null ? res.discount.msg : null;
			if (message == null) {
				message = "";
			}
			// The server message wins unless it is null or blank, in which case the configured
			// err_coupon_invalid text is used; for example, a null msg becomes an empty string and
			// then the help text.
			message = AppUtils.isEmptyOrBlank(message, true) ? helpMessage : message;
			OrderPaymentActivity.showAlertDialog(activity, activity.getString(R.string.invalid_coupon_error_alert_title),
					String.format(activity.getString(R.string.payment_screen_coupon_could_not_be_processed), couponCode, message),
					activity.getString(R.string.accept_alert_action_title),
					new DialogDismissListener(this),
					null,
					null);
			// commit writes synchronously, so the coupon prefs are already cleared when this
			// callback returns.
			SharedPreferences.Editor edit = OrderPaymentActivity.getCouponPrefs(activity).edit();
			edit.clear();
			edit.commit();

			AnalyticsHub.track("coupon-failure", AppUtils.mapOf("coupon_txt", couponCode));
		}

		OrderPaymentActivity.hideProgressDialog(activity);
	}
}
