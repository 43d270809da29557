/*
 * Item handler for the payment option chooser: the clicked index selects an entry from the
 * activity's payment options list. That entry becomes the order's payment option, controls the
 * balance view and sets the label text before the dialog closes.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

import app.util.AppLogger;

public class PaymentOptionClickListener implements DialogInterface.OnClickListener {
	public final OrderPaymentActivity activity;

	public PaymentOptionClickListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int item) {
		// The option is trimmed and lower-cased, so " Prepaid " is stored as prepaid and shows the
		// current balance; any other option hides it.
		OrderPaymentActivity.getOrder(activity).paymentOption = ((String) OrderPaymentActivity.getPaymentOptions(activity).get(item)).trim().toLowerCase();
		if (OrderPaymentActivity.getOrder(activity).paymentOption.equalsIgnoreCase("prepaid")) {
			activity._currBalance.setVisibility(View.VISIBLE);
		} else {
			activity._currBalance.setVisibility(View.GONE);
		}
		activity._paymentOpts.setText(BizInfo.PaymentOptionText.getOption(OrderPaymentActivity.getOrder(activity).paymentOption).getText());
		AppLogger.builder(" Selected payment Option : ").append(OrderPaymentActivity.getOrder(activity).paymentOption).toString();
		dialog.dismiss();
	}
}
