/*
 * Retrofit callback for an address delete request made from ManageAddressActivity, holding the
 * activity and the address being removed. On failure it logs the error, dismisses the progress
 * dialog and shows the no-network panel while the activity is alive, then shows an error snackbar.
 * On success it dismisses the dialog, hides the error panel, removes the matching address from the
 * activity's list and refreshes the adapter. It then posts NoUserAddressEvent under up to three
 * conditions and writes the list to user_addresses.ser.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.NoUserAddressEvent;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

import java.util.Iterator;

import app.util.AppLogger;
import app.util.AppUtils;
import app.util.EventBusHolder;
import retrofit.Callback;
import retrofit.RetrofitError;
import retrofit.client.Response;

public class AddressDeleteCallback implements Callback {
	public final ManageAddressActivity activity;
	public final UserAddress address;

	public AddressDeleteCallback(ManageAddressActivity activity, UserAddress address) {
		this.activity = activity;
		this.address = address;
	}

	@Override
	public void failure(RetrofitError error) {
		AppLogger.concat("Address deletion failed:: ", error);

		// Dialog and error views change only while the activity is not finishing and a dialog
		// exists; the snackbar below runs either way.
		if (!activity.isFinishing() && ManageAddressActivity.getProgressDialog(activity) != null) {
			ManageAddressActivity.getProgressDialog(activity).dismiss();

			activity._errLayout.setVisibility(View.VISIBLE);
			activity._errNoNetwork.setVisibility(View.VISIBLE);
			activity._errNoData.setVisibility(View.GONE);
		}

		AppLogger.showSnackbar(activity,
				R.color.snackbar_error_bg,
				activity._addressList,
				activity.getString(R.string.manage_address_failed_to_delete_address),
				0);
	}

	@Override
	public void success(Object o, Response response) {
		UserAddressSaveResponse res = (UserAddressSaveResponse) o;

		ManageAddressActivity.getLogTag();
		if (!activity.isFinishing() && ManageAddressActivity.getProgressDialog(activity) != null) {
			ManageAddressActivity.getProgressDialog(activity).dismiss();
		}
		activity._errLayout.setVisibility(View.GONE);
		AppLogger.showSnackbar(activity,
				R.color.snackbar_info_bg,
				activity._addressList,
				activity.getString(R.string.manage_address_address_deleted_successfully),
				0);

		// Matches on id rather than on reference, removes only the first match and notifies the
		// adapter once.
		for (Iterator<UserAddress> iter = ManageAddressActivity.getAddresses(activity).iterator(); iter.hasNext(); ) {
			UserAddress a = iter.next();
			if (a.id.equals(address.id)) {
				iter.remove();
				ManageAddressActivity.getAdapter(activity).notifyDataSetChanged();
				break;
			}
		}

		// The three checks are independent, so one delete can post the event more than once; for
		// example, under theme 3 with a list that is now empty, it posts twice.
		if (ManageAddressActivity.getAddresses(activity).isEmpty()) {
			ManageAddressActivity.applyEmptyStateTo(activity, true);
			NoUserAddressEvent event = new NoUserAddressEvent(true);
			event.setAddressList(ManageAddressActivity.getAddresses(activity));
			EventBusHolder.bus.post(event);
		}
		if (address.id.intValue() == ManageAddressActivity.getSavedAddressPosition(activity)) {
			NoUserAddressEvent event =
					new NoUserAddressEvent(true);
			event.setAddressList(ManageAddressActivity.getAddresses(activity));
			EventBusHolder.bus.post(event);
		}
		if (ManageAddressActivity.getAppTheme(activity) == 3) {
			NoUserAddressEvent event =
					new NoUserAddressEvent(true);
			event.setAddressList(ManageAddressActivity.getAddresses(activity));
			EventBusHolder.bus.post(event);
		}

		// Runs after the removal, so the file holds the list without the deleted address, even
		// when that list is now empty.
		AppUtils.serialiseToFile(activity.getApplicationContext(), ManageAddressActivity.getAddresses(activity), "user_addresses.ser");
	}
}
