/*
 * Click handler that opens the edit form for one address. It passes the UserAddress under the
 * extra address_edit and starts the form for result with request code 9851, so the list activity
 * receives the outcome. The theme value picks which form screen and transition are used.
 */
package app.ui.listeners;

import android.content.Intent;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.views.activities.AddAddressActivityV3;
import com.quavarex.whitelabel.base.views.activities.AddressFormActivity;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

public class AddressEditClickListener implements View.OnClickListener {
	public final ManageAddressActivity.AddressAdapter adapter;
	public final UserAddress address;

	public AddressEditClickListener(final ManageAddressActivity.AddressAdapter adapter, final UserAddress address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		// Theme 3 uses AddAddressActivityV3 with the extra frm_screen set to address_list and
		// open/close animations; every other theme uses AddressFormActivity with up/down
		// animations.
		if (ManageAddressActivity.getAppTheme(adapter.activity) != 3) {
			Intent intent = new Intent(adapter.activity, AddressFormActivity.class);
			intent.putExtra("address_edit", address);
			adapter.activity.startActivityForResult(intent, 9851);
			adapter.activity.overridePendingTransition(R.anim.activity_up, R.anim.activity_down);
		} else {
			Intent intent = new Intent(adapter.activity, AddAddressActivityV3.class);
			intent.putExtra("frm_screen", "address_list");
			intent.putExtra("address_edit", address);
			adapter.activity.startActivityForResult(intent, 9851);
			adapter.activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
		}
	}
}
