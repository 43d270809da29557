/*
 * Dialog button handler for the delivery-choice screen that first closes the dialog and then
 * finishes the host activity, leaving that screen entirely; the button index is ignored.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class ChooseDeliveryCancelListener implements DialogInterface.OnClickListener {

    private final ChooseDeliveryFragmentV3 chooseDeliveryFragment;

    public ChooseDeliveryCancelListener(ChooseDeliveryFragmentV3 chooseDeliveryFragment) {
        this.chooseDeliveryFragment = chooseDeliveryFragment;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        dialogInterface.dismiss();
        chooseDeliveryFragment.appActivity.finish();
    }
}
