/*
 * Opens ReloadActivity from a payment option so the user can top up based on the gap between the
 * order total and the amount passed to the constructor; the finish_when_done extra is set to true.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;
import com.quavarex.whitelabel.base.views.activities.ReloadActivity;

public class ReloadClickListener implements View.OnClickListener {

    public final OrderPaymentActivity.PaymentOptionAdapter paymentOptionAdapter;
    public final float amount;

    public ReloadClickListener(OrderPaymentActivity.PaymentOptionAdapter paymentOptionAdapter, float lastPaymentAmount) {
        this.paymentOptionAdapter = paymentOptionAdapter;
        this.amount = lastPaymentAmount;
    }

    @Override
    public void onClick(View v) {
        // The reload amount is the total minus that amount plus one, so a total of 250 and an
        // amount of 200 gives 51.
        float diff = OrderPaymentActivity.getOrderDetails(paymentOptionAdapter.orderPaymentActivity).totalAmt - amount + 1;
        Intent reloadIntent = new Intent(paymentOptionAdapter.orderPaymentActivity, ReloadActivity.class);
        reloadIntent.putExtra("finish_when_done", true);
        reloadIntent.putExtra("amt_to_reload", diff);
        paymentOptionAdapter.orderPaymentActivity.startActivity(reloadIntent);
    }
}
