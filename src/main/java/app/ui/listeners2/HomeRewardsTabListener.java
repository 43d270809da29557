/*
 * Click handler that switches the host activity to the "Rewards_tab" tab, but only after
 * ensureLoggedIn on the home fragment returns true.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.fragments.HomeScreenFragment;

public class HomeRewardsTabListener implements View.OnClickListener {
  public final HomeScreenFragment fragment;

  public HomeRewardsTabListener(HomeScreenFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    // When the login check fails, the click ends here and no tab changes.
    if (!HomeScreenFragment.ensureLoggedIn(fragment)) return;

    ((CustomTabBarView) HomeScreenFragment.getHostActivity(fragment)).selectTab("Rewards_tab", Boolean.valueOf(true));
  }
}
