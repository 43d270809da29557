/*
 * Dialog button handler on the choose-delivery screen that dismisses the dialog first and then
 * asks the fragment to proceed to payment again through navigateToPayment.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public class ChooseDeliveryRetryListener implements DialogInterface.OnClickListener {

  public final ChooseDeliveryFragmentV3 fragment;

  public ChooseDeliveryRetryListener(ChooseDeliveryFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    fragment.navigateToPayment();
  }
}
