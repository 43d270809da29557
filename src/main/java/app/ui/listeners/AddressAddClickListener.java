/*
 * Click handler for the add-address control: every click passes the held UserAddressActivity to
 * UserAddressActivity.launchAddressForm, and the class keeps no other state.
 */
package app.ui.listeners;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.UserAddressActivity;

public class AddressAddClickListener implements View.OnClickListener {
	public final UserAddressActivity activity;

	public AddressAddClickListener(UserAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		UserAddressActivity.launchAddressForm(activity);
	}
}
