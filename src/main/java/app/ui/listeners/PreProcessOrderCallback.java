/*
 * Handles the server's pre-processing of an order on the payment screen. On success it copies the
 * server-computed charges, taxes, discount and wallet figures onto the activity's order, rounds
 * the payable total, refreshes the summary and shows any notification the server sent. On failure
 * it hides the loading views and the order content and shows the no-connection view. Success makes
 * the pay button visible, and failure makes it invisible.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.network.PreProcessOrderResponse;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import app.util.AppLogger;

import app.util.AppUtils;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class PreProcessOrderCallback implements Callback {
    public final OrderPaymentActivity activity;

    public PreProcessOrderCallback(OrderPaymentActivity orderPaymentActivity) {
        this.activity = orderPaymentActivity;
    }

    @Override
    public void success(Object resp, Response response2) {
        PreProcessOrderResponse preProcessOrderResponse = (PreProcessOrderResponse) resp;
        activity._noInternetConnected.setVisibility(View.GONE);
        activity._payBttn.setVisibility(View.VISIBLE);
        // Only the listed pricing fields are copied onto the local order, and its other fields are
        // left as they were.
        Order order = preProcessOrderResponse.order;
        OrderPaymentActivity.getOrder(activity).deliveryCharge = order.deliveryCharge;
        OrderPaymentActivity.getOrder(activity).packagingCharge = order.packagingCharge;
        OrderPaymentActivity.getOrder(activity).totalItemTaxes = order.totalItemTaxes;
        OrderPaymentActivity.getOrder(activity).taxRate = order.taxRate;
        OrderPaymentActivity.getOrder(activity).subtotalAmt = order.subtotalAmt;
        OrderPaymentActivity.getOrder(activity).totalTaxes = order.totalTaxes;
        OrderPaymentActivity.getOrder(activity).totalCharges = order.totalCharges;
        OrderPaymentActivity.getOrder(activity).discount = order.discount;
        OrderPaymentActivity.getOrder(activity).discountObj = order.discountObj;
        OrderPaymentActivity.getOrder(activity).walletCreditsApplicable = order.walletCreditsApplicable;
        OrderPaymentActivity.getOrder(activity).walletCreditApplied = order.walletCreditApplied;
        // Math.round gives a whole number, so 249.5 becomes 250; totalAmt is then set from that
        // already rounded value, so both totals match.
        OrderPaymentActivity.getOrder(activity).payableAmt = Math.round(order.payableAmt);
        OrderPaymentActivity.getOrder(activity).totalAmt = Math.round(OrderPaymentActivity.getOrder(activity).payableAmt);
        // The summary refresh runs after every field is copied, so it sees the new totals.
        activity.updateOrderSummary(OrderPaymentActivity.getOrder(activity), order);
        // A notification from the server is shown in an alert whose single button only dismisses
        // it, and with no notification no dialog appears.
        if (preProcessOrderResponse.notification != null) {
            AppUtils.showAlertDialog(activity, activity.getString(R.string.payment_screen_alert_title_message),
                    preProcessOrderResponse.notification, activity.getString(R.string.accept_alert_action_title),
                    new PreProcessDismissListener(this), null, null, new boolean[0]);
        }
    }

    @Override
    public void failure(RetrofitError retrofitError) {
        AppLogger.concat("Something broke! ", retrofitError);
        // Failure hides the shimmer placeholder, the progress indicator and the scroll view so
        // that the no-connection view stands alone; INVISIBLE keeps the pay button's layout space.
        activity._shimmerLinearLayout.setVisibility(View.GONE);
        OrderPaymentActivity.hideProgress(activity);
        activity._sv.setVisibility(View.GONE);
        activity._noInternetConnected.setVisibility(View.VISIBLE);
        activity._payBttn.setVisibility(View.INVISIBLE);
    }
}
