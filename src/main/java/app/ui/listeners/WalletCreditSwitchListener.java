/*
 * Click listener on the wallet credit switch that records whether wallet credit should be applied,
 * resets the derived wallet fields, and recomputes the totals.
 */
package app.ui.listeners;

import android.view.View;
import android.widget.Switch;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class WalletCreditSwitchListener implements View.OnClickListener {
    public final OrderPaymentActivity activity;

    public WalletCreditSwitchListener(OrderPaymentActivity activity) {
        super();

        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        OrderPaymentActivity.getPaymentData(this.activity).applyWalletCredit = ((Switch)v).isChecked();
        // The payable amount, applicability flag and applied credit are zeroed before updateTotals
        // runs, so none of them keeps a value from the previous switch state.
        OrderPaymentActivity.getPaymentData(this.activity).payableAmt = 0;
        OrderPaymentActivity.getPaymentData(this.activity).walletCreditsApplicable = false;
        OrderPaymentActivity.getPaymentData(this.activity).walletCreditApplied = 0;
        OrderPaymentActivity.updateTotals(this.activity);
    }
}
