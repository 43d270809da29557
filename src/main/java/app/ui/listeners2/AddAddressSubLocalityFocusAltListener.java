/*
 * Dialog button handler that moves focus to the add-address form's sub-locality text field and
 * then closes the dialog, exactly as AddAddressSubLocalityFocusListener does.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

public class AddAddressSubLocalityFocusAltListener implements DialogInterface.OnClickListener {

  public final AddAddressFragmentV3 fragment;

  public AddAddressSubLocalityFocusAltListener(AddAddressFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment._subLocalityTxt.requestFocus();
    dialog.dismiss();
  }
}
