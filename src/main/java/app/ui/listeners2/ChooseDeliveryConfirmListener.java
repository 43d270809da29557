/*
 * Click handler that confirms the chosen delivery option on the choose-delivery fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class ChooseDeliveryConfirmListener implements View.OnClickListener {
    public final ChooseDeliveryFragmentV3 host;

    public ChooseDeliveryConfirmListener(ChooseDeliveryFragmentV3 chooseDeliveryFragmentV3) {
        this.host = chooseDeliveryFragmentV3;
    }

    @Override
    public void onClick(View v) {
        // Nothing happens unless the selection validates. The order is filled from the selection
        // before navigating, so the payment step sees the completed order.
        if (this.host.validateSelection()) {
            this.host.fillOrderFromSelection();
            this.host.navigateToPayment();
        }
    }
}
