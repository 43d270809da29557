/*
 * Extends the Razorpay Checkout screen to report payment outcomes on the app event bus. Creating
 * the view registers on the bus and logs a screen view, and destroying the view unregisters. Each
 * error or success posts a PaymentDoneEvent built from the orderId, amount and reference fields,
 * so those fields should hold the current order's values before a result arrives.
 */
package app.ui.listeners2;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.razorpay.Checkout;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;

import java.util.Map;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.EventBusHolder;
import app.util.AppLogger;

public class RazorpayPaymentFragment extends Checkout {

  public static final String logTag = AppUtils.createLogTag(RazorpayPaymentFragment.class);

  public String reference;
  public String orderId;
  public int amount;

  public ProgressDialog progressDialog;

  @Override
  public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
    // Registered here and unregistered in onDestroyView, so registrations stay paired each time
    // the view is recreated.
    EventBusHolder.bus.register(this);
    // Log screen view
    final Map<String, Object> passMap = AppUtils.mapOf("screen_name", "RZP checkout");
    AnalyticsHub.track("SCREEN_VIEW", passMap);

    return super.onCreateView(inflater, container, savedInstanceState);
  }

  @Override
  public void onDestroyView() {
    super.onDestroyView();
    EventBusHolder.bus.unregister(this);
  }

  @Override
  public void onError(int code, String response) {

    AppLogger.buildMessage("Error occurred:: ", code);
    AppLogger.buildMessage("Error response:: ", response);

    final int statusCode;
    // Code 0 maps to status 5 and every other code maps to 1, while the success path posts status
    // 0.
    if (code == 0) {
      statusCode = 5;
    } else {
      statusCode = 1;
    }

    // Toast error message
    Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();

    // Post an event on the bus with response code
    EventBusHolder.bus.post(new PaymentDoneEvent(orderId, response, amount, false, statusCode, reference, false, null));
  }

  @Override
  public void onSuccess(String razorpayPaymentId) {

    getActivity();

    AppLogger.buildMessage("RazorPay payment id:: ", razorpayPaymentId);

    // The progress dialog is optional; when it is null, the success event is still posted, just
    // without the validating message.
    if (progressDialog != null) {
      progressDialog.setMessage(getString(R.string.validating_your_transaction_loading_title));
      progressDialog.show();
    }

    // The payment id takes the place of the error response, and the success flag is true.
    EventBusHolder.bus.post(new PaymentDoneEvent(orderId, razorpayPaymentId, amount, true, 0, reference, false, null));
  }
}
