/*
 * Click handler that shows the home screen's hidden panel once ensureLoggedIn returns true;
 * otherwise the click does nothing further.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public class HomeScreenActionListener implements View.OnClickListener {
  public final HomeScreenFragment fragment;

  public HomeScreenActionListener(HomeScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    if (!HomeScreenFragment.ensureLoggedIn(fragment)) return;

    HomeScreenFragment.showHiddenPanel(fragment);
  }
}
