/*
 * Click handler for choosing an address from the list: it posts an AddressSelectEvent carrying the
 * address on the shared event bus, then finishes the adapter's activity. The choice reaches
 * subscribers and the screen closes.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.events.AddressSelectEvent;
import com.quavarex.whitelabel.base.views.activities.ManageAddressActivity;

import app.util.EventBusHolder;

public class AddressSelectClickListener implements View.OnClickListener {
	public final ManageAddressActivity.AddressAdapter adapter;
	public final UserAddress address;

	public AddressSelectClickListener(final ManageAddressActivity.AddressAdapter adapter, final UserAddress address) {
		this.adapter = adapter;
		this.address = address;
	}

	@Override
	public void onClick(View v) {
		EventBusHolder.bus.post(new AddressSelectEvent(address));
		adapter.activity.finish();
	}
}
