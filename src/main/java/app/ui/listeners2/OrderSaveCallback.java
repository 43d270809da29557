/*
 * Handles the Retrofit result of saving an order from the payment screen. On success it closes the
 * progress dialog. If the server reports success, it either launches online payment or completes
 * the order; otherwise it shows an alert and logs a failed order. On an error it closes the
 * progress dialog and logs a failure. It then shows a toast or alert by error kind, clears the
 * order state for online payments and reports the error to Crashlytics.
 */
package app.ui.listeners2;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderSaveResponse;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;
import com.quavarex.whitelabel.commons.ResponseError;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderSaveCallback implements Callback<OrderSaveResponse> {
    public final ChoosePaymentFragmentV3 fragment;
    /**
     * Whether the order is paid online. It chooses between launching payment and completing the
     * order, and whether the order state is reset on failure.
     */
    public final boolean payOnline;

    public OrderSaveCallback(final ChoosePaymentFragmentV3 fragment, boolean payOnline){
        this.fragment = fragment;
        this.payOnline = payOnline;
    }

    @Override
    public void success(final OrderSaveResponse orderSaveResponse, final Response response) {
        // Skips all work when the host activity is finishing, so no dialog or alert is shown on a
        // closing screen.
        if (!ChoosePaymentFragmentV3.getHostActivity(fragment).isFinishing()) {
            // The progress dialog may be null or already hidden, so it is dismissed only while
            // showing.
            if (ChoosePaymentFragmentV3.getProgressDialog(fragment) != null && ChoosePaymentFragmentV3.getProgressDialog(fragment).isShowing()) {
                ChoosePaymentFragmentV3.getProgressDialog(fragment).dismiss();
            }
            // status is compared ignoring case, so "SUCCESS" and "success" both count as success.
            if (orderSaveResponse.status.equalsIgnoreCase("success")) {
                ChoosePaymentFragmentV3.setOrderPlaced(fragment, true);
                if (payOnline) {
                    ChoosePaymentFragmentV3.setPaymentRef(fragment, orderSaveResponse.orderId);
                    // Payment launches only while the order is in awaiting_payment. In any other
                    // state the order is still marked placed and the payment reference set, but no
                    // payment starts.
                    if (ChoosePaymentFragmentV3.getOrder(fragment).state.equalsIgnoreCase("awaiting_payment")) {
                        ChoosePaymentFragmentV3.launchPayment(fragment);
                    }
                } else {
                    ChoosePaymentFragmentV3.onOrderPlaced(fragment, orderSaveResponse.orderId);
                }
            } else {
                // A null server message falls back to the contact-support text.
                String msg = (orderSaveResponse.message == null) ? fragment.getString(R.string.payment_screen_contact_support) : orderSaveResponse.message;
                ChoosePaymentFragmentV3.showAlert(fragment, fragment.getString(R.string.payment_screen_order_failed),
                        msg, null, null, null, null);
                // With no order the logged amount is -1. Otherwise payableAmt is cast to long and
                // the fraction dropped, so 249.75 is logged as 249.
                float totalAmount = ChoosePaymentFragmentV3.getOrder(fragment) != null ? ChoosePaymentFragmentV3.getOrder(fragment).payableAmt : -1;
                ChoosePaymentFragmentV3.logOrderPlaced(fragment, "failure", (long) totalAmount, null, null);
            }
        }
    }

    @Override
    public void failure(final RetrofitError error) {
        if (ChoosePaymentFragmentV3.getProgressDialog(fragment) != null && ChoosePaymentFragmentV3.getProgressDialog(fragment).isShowing()) {
            ChoosePaymentFragmentV3.getProgressDialog(fragment).dismiss();
        }
        float totalAmount = ChoosePaymentFragmentV3.getOrder(fragment) != null ? ChoosePaymentFragmentV3.getOrder(fragment).payableAmt : -1;
        ChoosePaymentFragmentV3.logOrderPlaced(fragment, "failure", (long) totalAmount, null, null);
        // A network error only shows a connection toast, not an alert dialog.
        if (error.isNetworkError()) {
            Toast.makeText(ChoosePaymentFragmentV3.getHostActivity(fragment), fragment.getString(R.string.api_error_cant_connect_to_internet), Toast.LENGTH_SHORT).show();
        } else {
            // Only a 400 response has its body read as an OrderSaveResponse; any other status, or
            // no response at all, shows the contact-support alert.
            if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
                try {
                    // If the body is not an OrderSaveResponse, or reading it throws, the catch
                    // below shows the order-failed alert with the past-delivery-date text.
                    OrderSaveResponse orderSaveResponse = (OrderSaveResponse) error.getBody();
                    ResponseError responseError = ResponseError.getErrorTypeForMsg(orderSaveResponse.message);
                    // An insufficient prepaid balance leads to one of two alerts. If the
                    // disable_wallet_reload config flag is on, a plain action alert is shown.
                    // Otherwise the alert offers an add-money button that opens the reload screen
                    // and a cancel button that only dismisses.
                    if (responseError == ResponseError.ERR_INSUFFICIENT_PREPAID_BALANCE) {
                        if (ChoosePaymentFragmentV3.getConfigManager(fragment).getBoolean("disable_wallet_reload")) {
                            ChoosePaymentFragmentV3.showActionAlert(fragment, fragment.getString(R.string.payment_screen_insufficient_wallet_balance_alert_title), fragment.getString(R.string.payment_screen_insufficient_wallet_balance_alert_message), null);
                        } else {
                            String insufficient_wallet_balance_msg = ResponseError.ERR_INSUFFICIENT_PREPAID_BALANCE.getUiMsg();
                            ChoosePaymentFragmentV3.showAlert(fragment, fragment.getString(R.string.payment_screen_insufficient_wallet_balance_alert_title), insufficient_wallet_balance_msg, ChoosePaymentFragmentV3.getHostActivity(fragment).getString(R.string.payment_screen_add_money_alert_message), new ReloadWalletClickListener(this), fragment.getString(R.string.cancel_alert_action_title), new ChoosePaymentCancelListener(this));
                        }
                    } else {
                        ChoosePaymentFragmentV3.showAlert(fragment, fragment.getString(R.string.payment_screen_alert), orderSaveResponse.message, null, null, null, null);
                    }
                } catch (Exception e) {
                    ChoosePaymentFragmentV3.showAlert(fragment, fragment.getString(R.string.payment_screen_order_failed), fragment.getString(R.string.payment_screen_delivery_date_cannot_be_in_past), null, null, null, null);
                }
            } else {
                ChoosePaymentFragmentV3.showAlert(fragment, fragment.getString(R.string.payment_screen_order_failed), fragment.getString(R.string.payment_screen_contact_support), null, null, null, null);
            }
        }
        // Runs after every failure path above, including the toast and the caught-exception alert,
        // so online-payment orders leave with a null state.
        if (payOnline) {
            ChoosePaymentFragmentV3.getOrder(fragment).state = null;
        }
        // Each failure, network or HTTP, is sent to Crashlytics last, after the user has been
        // shown a message.
        Crashlytics.logException(error);
    }

}
