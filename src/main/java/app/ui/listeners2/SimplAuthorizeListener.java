/*
 * Receives the result of the payment SDK's transaction authorization for the payment fragment. On
 * error it shows a payment-failed alert and marks the order as not placed. On success it logs the
 * transaction token and hands it to a PaymentDoneRunnable, which runs on the host activity's UI
 * thread.
 */
package app.ui.listeners2;

import com.lansaro.android.sdk.SimplAuthorizeTransactionListener;
import com.lansaro.android.sdk.SimplTransactionAuthorization;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

import app.util.AppLogger;

public class SimplAuthorizeListener implements SimplAuthorizeTransactionListener {

  public final ChoosePaymentFragmentV3 fragment;

  public SimplAuthorizeListener(ChoosePaymentFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onError(Throwable t) {
    ChoosePaymentFragmentV3.showActionAlert(fragment, fragment.getString(R.string.payment_screen_simpl_payment_failed), fragment.getString(R.string.payment_screen_simpl_payment_failed_message), null);
    ChoosePaymentFragmentV3.setOrderPlaced(fragment, false);
  }

  @Override
  public void onSuccess(SimplTransactionAuthorization simplTransactionAuthorization) {
    String trxToken = simplTransactionAuthorization.getTransactionToken();
    String logTag = ChoosePaymentFragmentV3.LOG_TAG;
    AppLogger.logDebug("Simpl trx token is:: ", trxToken);
    // runOnUiThread makes onPaymentDone run on the UI thread, whichever thread delivered this
    // callback.
    ChoosePaymentFragmentV3.getHostActivity(fragment).runOnUiThread(new PaymentDoneRunnable(this, trxToken));
  }
}
