/*
 * Retrofit callback for the order-save request made from the payment screen. On success it marks
 * the order saved, then either starts online payment with the returned provisional id or reports
 * the order as placed, depending on initiatePayment. A save that fails, whether the body says so
 * or Retrofit reports an error, dismisses any showing progress dialog, records a failure through
 * trackPaymentStatus and shows a toast or an alert chosen from the error. Each step reads and
 * writes the activity's state through its static accessors.
 */
package app.ui.listeners;

import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderSaveResponse;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.commons.ResponseError;

import app.util.AppLogger;

import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class OrderSaveCallback implements Callback {
  public final OrderPaymentActivity activity;
  /**
   * When true, a successful save leads to online payment instead of placing the order, and a
   * failed request clears the order's state.
   */
  public final boolean initiatePayment;

  public OrderSaveCallback(OrderPaymentActivity activity, boolean initiatePayment) {
    this.activity = activity;
    this.initiatePayment = initiatePayment;
  }

  /**
   * Runs for a successful HTTP reply. The body is cast to OrderSaveResponse, and its status
   * string, not the HTTP code, decides the outcome. Nothing happens if the activity is already
   * finishing.
   */
  @Override public void success(Object o, Response response) {
    OrderSaveResponse orderSaveResponse = (OrderSaveResponse) o;
    if (!activity.isFinishing()) {
      if (OrderPaymentActivity.getProgressDialog(activity) != null
          && OrderPaymentActivity.getProgressDialog(activity).isShowing()) {
        OrderPaymentActivity.getProgressDialog(activity).dismiss();
      }
      // The match ignores case, so "SUCCESS" counts as well. Any other status value takes the
      // error branch below.
      if (orderSaveResponse.status.equalsIgnoreCase("success")) {
        AppLogger.newBuilder("Order saved:: ").append(orderSaveResponse.orderId).toString();

        OrderPaymentActivity.setOrderSaved(activity, true);

        if (initiatePayment) {
          OrderPaymentActivity.setProvisionalOrderId(activity, orderSaveResponse.orderId);

          // The provisional id is stored before this check, so it is set even when the order's
          // state is not awaiting_payment and payment is not started here.
          if (OrderPaymentActivity.getOrder(activity).state.equalsIgnoreCase("awaiting_payment")) {
            AppLogger.newBuilder("Initiating Pay Online after receiving provisional order ID:: ")
                .append(OrderPaymentActivity.getProvisionalOrderId(activity)).toString();

            OrderPaymentActivity.startOnlinePayment(activity);
          }
        } else {
          OrderPaymentActivity.onOrderPlaced(activity, orderSaveResponse.orderId);
        }
      } else {
        AppLogger.newBuilder("Order save failed:: ").append(orderSaveResponse.errorDetails).toString();
        String errorMsg = orderSaveResponse.message;
        // A missing server message falls back to the contact-support text.
        if (errorMsg == null) {
          errorMsg = activity.getString(R.string.payment_screen_contact_support);
        }
        OrderPaymentActivity.showAlertDialog(activity, activity.getString(R.string.payment_screen_order_failed),
            errorMsg, null, null, null, null);
        // -1 is tracked when there is no order. Otherwise the long cast truncates the float total,
        // so 249.75 is reported as 249.
        float amount = -1;
        if (OrderPaymentActivity.getOrder(activity) != null) {
          amount = OrderPaymentActivity.getOrder(activity).totalAmt;
        }
        OrderPaymentActivity.trackPaymentStatus(activity,
            "failure",
            (long) amount,
            null,
            null,
            OrderPaymentActivity.getPaymentMode(activity));
      }
    }
  }

  /**
   * Runs when the request fails at the network or HTTP level. The failure is tracked first, then
   * one message is shown: a toast for network errors, a specific alert for HTTP 400, or a
   * contact-support alert for anything else.
   */
  @Override public void failure(RetrofitError error) {
    AppLogger.concatWithValue("Order submission failed. Error:: ", error);
    if (OrderPaymentActivity.getProgressDialog(activity) != null
        && OrderPaymentActivity.getProgressDialog(activity).isShowing()) {
      OrderPaymentActivity.getProgressDialog(activity).dismiss();
    }
    float amount = -1;
    if (OrderPaymentActivity.getOrder(activity) != null) {
      amount = OrderPaymentActivity.getOrder(activity).totalAmt;
    }
    OrderPaymentActivity.trackPaymentStatus(activity,
        "failure",
        (long) amount,
        null,
        null,
        OrderPaymentActivity.getPaymentMode(activity));
    if (error.isNetworkError()) {
      AppLogger.showToast(activity, R.string.payment_breakdown_network_error, activity, Toast.LENGTH_SHORT);
    } else if (error.getResponse() != null && error.getResponse().getStatus() == 400) {
      try {
        // The 400 body is cast to OrderSaveResponse. Its message decides between the
        // insufficient-prepaid-balance alert and a plain API-error alert that shows the server
        // message.
        OrderSaveResponse orderSaveResponse = (OrderSaveResponse) error.getBody();
        if (ResponseError.getErrorTypeForMsg(orderSaveResponse.message) == ResponseError.ERR_INSUFFICIENT_PREPAID_BALANCE) {
          // With disable_wallet_reload on, the user gets only an informational alert. Otherwise
          // the alert offers to add money through ReloadPromptListener or to cancel through
          // OrderPaymentCloseListener, and both listeners hold this callback.
          if (OrderPaymentActivity.getFeatureConfig(activity).isEnabled("disable_wallet_reload")) {
            OrderPaymentActivity.showSimpleAlert(activity,
                activity.getString(R.string.payment_screen_insufficient_wallet_balance_alert_title),
                activity.getString(R.string.payment_screen_insufficient_wallet_balance_alert_message), null);
          } else {
            String errorMsg = ResponseError.ERR_INSUFFICIENT_PREPAID_BALANCE.getUiMsg();
            OrderPaymentActivity.showAlertDialog(activity,
                activity.getString(R.string.payment_screen_insufficient_balance_title),
                errorMsg, activity.getString(R.string.payment_screen_add_money_alert_message),
                new ReloadPromptListener(this), activity.getString(R.string.cancel_alert_action_title),
                new OrderPaymentCloseListener(this));
          }
        } else {
          OrderPaymentActivity.showAlertDialog(activity, activity.getString(R.string.api_error_alert_title),
              orderSaveResponse.message, null, null, null, null);
        }
      } catch (Exception e) {
        // Any exception while handling the 400 body, such as a ClassCastException from the cast,
        // ends up at this fixed alert.
        OrderPaymentActivity.showAlertDialog(activity, activity.getString(R.string.payment_screen_order_failed),
            activity.getString(R.string.payment_screen_delivery_date_cannot_be_in_past), null,
            null, null, null);
      }
    } else {
      OrderPaymentActivity.showAlertDialog(activity, activity.getString(R.string.payment_screen_order_failed),
          activity.getString(R.string.payment_screen_contact_support), null, null, null, null);
    }
    // Clears the order state that the success path compares against awaiting_payment.
    if (initiatePayment) {
      OrderPaymentActivity.getOrder(activity).state = null;
    }
    // The error goes to Crashlytics whichever branch above ran.
    Crashlytics.logException(error);
    AppLogger.concatWithValue("Failed to save order:: ", error);
  }
}
