/*
 * Click handler that asks the choose-delivery fragment to open its user-address activity; it adds
 * no logic of its own.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class ChooseDeliveryToggleListener implements View.OnClickListener {
    public final ChooseDeliveryFragmentV3 host;

    public ChooseDeliveryToggleListener(ChooseDeliveryFragmentV3 chooseDeliveryFragmentV3) {
        this.host = chooseDeliveryFragmentV3;
    }

    @Override
    public void onClick(View v) {
        this.host.openUserAddressActivity();
    }
}
