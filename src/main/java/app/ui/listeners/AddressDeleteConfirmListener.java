/*
 * Accept handler of the delete confirm dialog: it calls ManageAddressActivity.deleteAddress with
 * the activity and address held by its parent click listener, then dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

public class AddressDeleteConfirmListener implements DialogInterface.OnClickListener {
	public final AddressDeleteClickListener parent;

	public AddressDeleteConfirmListener(final AddressDeleteClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		ManageAddressActivity.deleteAddress(parent.adapter.activity, parent.address);
		dialog.dismiss();
	}
}
