/*
 * Runnable that SimplAuthorizeListener posts to the UI thread after a transaction is authorized.
 * It reports completion to the payment fragment with a PaymentDoneEvent built from the order's
 * transaction id, the authorization token and the amount in paise.
 */
package app.ui.listeners2;

import com.quavarex.whitelabel.base.models.events.PaymentDoneEvent;
import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class PaymentDoneRunnable implements Runnable {

  public final SimplAuthorizeListener owner;

  public final String trxToken;

  public PaymentDoneRunnable(SimplAuthorizeListener owner, String trxToken) {
    this.owner = owner;
    this.trxToken = trxToken;
  }

  @Override
  public void run() {
    // The remaining constructor arguments (true, 0, "ordering", false, null) are fixed values for
    // this payment path.
    owner.fragment.onPaymentDone(
            new PaymentDoneEvent(
                    ChoosePaymentFragmentV3.getOrder(owner.fragment).trxId,
                    trxToken,
                    ChoosePaymentFragmentV3.getAmountInPaise(owner.fragment),
                    true,
                    0,
                    "ordering",
                    false,
                    null
            )
    );
  }
}
