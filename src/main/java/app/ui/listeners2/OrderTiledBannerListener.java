/*
 * Click handler that only tracks a "banner-clicked" analytics event; it keeps no reference to the
 * fragment passed in.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

import app.analytics.AnalyticsHub;

public class OrderTiledBannerListener implements View.OnClickListener {
  public OrderTiledBannerListener(OrderTiledHomeFragment fragment) {
  }

  @Override public void onClick(View v) {
    AnalyticsHub.track("banner-clicked");
  }
}
