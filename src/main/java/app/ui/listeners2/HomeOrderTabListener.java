/*
 * Click handler that switches the home screen's host activity to the tab keyed "Order_tab". It
 * casts the host to CustomTabBarView, so any other host type makes the click throw a
 * ClassCastException.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public class HomeOrderTabListener implements View.OnClickListener {
  public final HomeScreenFragment fragment;

  public HomeOrderTabListener(HomeScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    ((CustomTabBarView) HomeScreenFragment.getHostActivity(fragment)).selectTab("Order_tab", Boolean.valueOf(true));
  }
}
