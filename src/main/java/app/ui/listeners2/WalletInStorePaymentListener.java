/*
 * In-store choice of the add-money dialog: it calls WalletFragment.showPanel on the fragment held
 * by the WalletAddMoneyClickListener that built the dialog.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletInStorePaymentListener implements DialogInterface.OnClickListener {

  public final WalletAddMoneyClickListener owner;

  public WalletInStorePaymentListener(WalletAddMoneyClickListener owner) {
    this.owner = owner;
  }

  @Override
  public void onClick(DialogInterface dialog, int which) {
    WalletFragment.showPanel(owner.fragment);
  }
}
