/*
 * Forwards a click on any view to the delivery screen's static showTotalAlert helper, passing the
 * fragment captured at construction; the clicked view itself is ignored.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class AddressActionClickListener implements View.OnClickListener {

    private final ChooseDeliveryFragmentV3 chooseDeliveryFragment;

    public AddressActionClickListener(ChooseDeliveryFragmentV3 chooseDeliveryFragment) {
        this.chooseDeliveryFragment = chooseDeliveryFragment;
    }

    @Override
    public void onClick(View view) {
        ChooseDeliveryFragmentV3.showTotalAlert(chooseDeliveryFragment);
    }
}
