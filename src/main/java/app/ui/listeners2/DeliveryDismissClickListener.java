/*
 * Dialog button handler that opens the user address activity from the delivery fragment and then
 * dismisses the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChooseDeliveryFragmentV3;

public final class DeliveryDismissClickListener implements DialogInterface.OnClickListener {
  public final ChooseDeliveryFragmentV3 fragment;

  public DeliveryDismissClickListener(final ChooseDeliveryFragmentV3 theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    fragment.openUserAddressActivity();
    // The which argument is ignored, so any button wired to this listener does the same two steps.
    dialog.dismiss();
  }
}
