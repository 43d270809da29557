/*
 * Click handler for an address row's delete control: it opens a confirm dialog through
 * AppUtils.showAlertDialog, taking its strings from the adapter's activity. The accept button gets
 * an AddressDeleteConfirmListener wrapping this listener, which reads back the adapter and address
 * to carry out the delete. The cancel button only dismisses the dialog.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

import app.util.AppUtils;

public class AddressDeleteClickListener implements View.OnClickListener {
	public final ManageAddressActivity.AddressAdapter adapter;
	public final UserAddress address;

	public AddressDeleteClickListener(final ManageAddressActivity.AddressAdapter adapter, final UserAddress address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		AppUtils.showAlertDialog(adapter.activity, adapter.activity.getString(R.string.manage_address_confirm_delete_alert_title), adapter.activity.getString(R.string.manage_address_confirm_delete_alert_msg), adapter.activity.getString(R.string.accept_alert_action_title), new AddressDeleteConfirmListener(this), adapter.activity.getString(R.string.cancel_alert_action_title), new DismissDialogListener2(this), new boolean[0]);
	}
}
