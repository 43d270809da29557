/*
 * Dialog button handler for the add-address form that moves focus to the house-number field, asks
 * AppUtils to show the soft keyboard for the fragment's activity, then closes the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.AddAddressFragmentV3;

import app.util.AppUtils;

public class AddAddressHouseNumFocusListener implements DialogInterface.OnClickListener {

  public final AddAddressFragmentV3 fragment;

  public AddAddressHouseNumFocusListener(AddAddressFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    fragment._houseNum.requestFocus();
    AppUtils.showKeyboard(fragment.activity);
    dialog.dismiss();
  }
}
