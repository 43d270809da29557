/*
 * Dialog button handler on the payment screen: it moves focus to the given view when that view is
 * not null, then dismisses the dialog; the activity argument is not kept.
 */
package app.ui.listeners;

import android.content.DialogInterface;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.OrderPaymentActivity;

public class FocusDialogDismissListener implements DialogInterface.OnClickListener {
	public final View view;

	public FocusDialogDismissListener(OrderPaymentActivity activity, View view) {
		this.view = view;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (view != null)
			view.requestFocus();
		dialog.dismiss();
	}
}
