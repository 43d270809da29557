/*
 * Accept handler of a payment dialog: it marks the user as confirmed, calls proceedToPayment with
 * false and dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class PaymentDialogListener implements DialogInterface.OnClickListener {
	public final OrderPaymentActivity activity;

	public PaymentDialogListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		OrderPaymentActivity.setUserConfirmed(activity, true);
		OrderPaymentActivity.proceedToPayment(activity, false);
		dialog.dismiss();
	}
}
