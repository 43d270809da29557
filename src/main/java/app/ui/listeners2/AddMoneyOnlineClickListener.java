/*
 * Handles the online button of the add-money alert by opening the reload screen on the home-screen
 * fragment held by the parent listener.
 */
package app.ui.listeners2;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public final class AddMoneyOnlineClickListener implements DialogInterface.OnClickListener {
  public final AddMoneyClickListener parent;

  public AddMoneyOnlineClickListener(final AddMoneyClickListener theParent) {
    parent = theParent;
  }

  @Override
  public void onClick(final DialogInterface dialog, final int which) {
    // The which argument is not checked, so any button wired to this listener opens the reload
    // screen.
    parent.fragment.openReloadScreen();
  }
}
