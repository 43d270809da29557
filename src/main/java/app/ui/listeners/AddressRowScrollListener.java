/*
 * Dialog button handler on the payment screen: it scrolls the scroll view to 200 pixels below the
 * address row's y position, dismisses the dialog and flashes the row's background.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

import app.util.AppUtils;

public class AddressRowScrollListener implements DialogInterface.OnClickListener {
	public final OrderPaymentActivity activity;

	public AddressRowScrollListener(OrderPaymentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity._sv.smoothScrollTo(0, (int) activity._addressRow.getY() + 200);
		dialog.dismiss();
		AppUtils.flashBackground(activity._addressRow);
	}
}
