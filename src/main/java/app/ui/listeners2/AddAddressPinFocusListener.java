/*
 * Dialog button handler for the add-address form: pressing the button moves input focus to the
 * fragment's pin field, then closes the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressPinFocusListener implements DialogInterface.OnClickListener {

  public final AddAddressFragmentV3 fragment;

  public AddAddressPinFocusListener(AddAddressFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment._pin.requestFocus();
    dialog.dismiss();
  }
}
