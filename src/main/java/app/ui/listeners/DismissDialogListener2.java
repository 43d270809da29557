/*
 * Cancel button handler of the delete-address dialog; it ignores its constructor argument and only
 * dismisses the dialog.
 */
package app.ui.listeners;

import android.content.DialogInterface;

public class DismissDialogListener2 implements DialogInterface.OnClickListener {
	public DismissDialogListener2(final AddressDeleteClickListener parent) {
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
