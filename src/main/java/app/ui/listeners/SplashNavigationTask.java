/*
 * Runnable that records a Splash screen view, then leaves the splash screen for the next activity,
 * chosen in priority order.
 */
package app.ui.listeners;

import android.content.Intent;

import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.MainActivity;
import com.quavarex.whitelabel.base.views.activities.SelectLanguageActivity;
import com.quavarex.whitelabel.base.views.activities.SplashActivity;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;

public class SplashNavigationTask implements Runnable {
  public final SplashActivity activity;

  public SplashNavigationTask(SplashActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Splash"));
    Intent intent;
    // Language selection is checked first. Next, skip_login or a logged-in user leads to the tab
    // bar screen; anyone else goes to the main activity.
    if (SplashActivity.shouldSelectLanguage(activity)) {
      intent = new Intent(activity, SelectLanguageActivity.class);
    } else if (SplashActivity.getFeatureConfig(activity).isEnabled("skip_login")) {
      intent = new Intent(activity, CustomTabBarView.class);
    } else if (AppUtils.isUserLoggedIn(activity)) {
      intent = new Intent(activity, CustomTabBarView.class);
    } else {
      intent = new Intent(activity, MainActivity.class);
    }
    activity.startActivity(intent);
    // Finishing the splash keeps it off the back stack, so pressing Back on the next screen does
    // not return here.
    activity.finish();
  }
}
