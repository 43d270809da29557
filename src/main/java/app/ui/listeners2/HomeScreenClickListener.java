/*
 * Click handler that hides the home screen fragment's panel, the counterpart of the action
 * listener that shows it.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public class HomeScreenClickListener implements View.OnClickListener {
  public final HomeScreenFragment fragment;

  public HomeScreenClickListener(HomeScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    HomeScreenFragment.hidePanel(fragment);
  }
}
