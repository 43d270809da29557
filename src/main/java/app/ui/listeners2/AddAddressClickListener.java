/*
 * Click handler that hands a tap straight to the add-address fragment's submitAddress, keeping a
 * reference to that fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressClickListener implements View.OnClickListener {
    public final AddAddressFragmentV3 host;

    public AddAddressClickListener(AddAddressFragmentV3 addAddressFragmentV3) {
        this.host = addAddressFragmentV3;
    }

    @Override
    public void onClick(View v) {
        this.host.submitAddress();
    }
}
