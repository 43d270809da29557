/*
 * Handles the in-store button of the add-money alert by asking the home-screen fragment, reached
 * through the parent listener, to show its hidden panel.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public final class AddMoneyInStoreClickListener implements DialogInterface.OnClickListener {
  public final AddMoneyClickListener parent;

  public AddMoneyInStoreClickListener(final AddMoneyClickListener theParent) {
    parent = theParent;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The dialog and the button index are ignored; only the fragment call matters.
    HomeScreenFragment.showHiddenPanel(parent.fragment);
  }
}
