/*
 * Dialog button handler for the payment screen: it dismisses the dialog, then finishes the
 * activity that hosts the payment fragment, leaving that screen altogether.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.ChoosePaymentFragmentV3;

public class ChoosePaymentFinishListener implements DialogInterface.OnClickListener {

  public final ChoosePaymentFragmentV3 fragment;

  public ChoosePaymentFinishListener(ChoosePaymentFragmentV3 fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ChoosePaymentFragmentV3.getHostActivity(fragment).finish();
  }
}
