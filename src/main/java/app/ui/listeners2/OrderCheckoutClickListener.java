/*
 * Opens the checkout screen from the tiled order home, with remote config deciding which screen.
 * Unless app_theme is 3, the order checkout summary opens. With theme 3, the review order screen
 * opens only after the optional login check passes.
 */
package app.ui.listeners2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;
import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

import app.util.AppUtils;

public final class OrderCheckoutClickListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderCheckoutClickListener(final OrderTiledHomeFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final View v) {
    // For example, app_theme 2 gives the summary screen with no login check, while app_theme 3
    // with requireLoginOptional returning false yields null.
    final Intent checkoutIntent = fragment.remoteConfigOf(fragment).getLong("app_theme") != 3L ? new Intent(fragment.activityOf(fragment), OrderCheckoutSummaryActivity.class) : (AppUtils.requireLoginOptional(fragment.activityOf(fragment), true) ? new Intent(fragment.activityOf(fragment), ReviewOrderActivityV3.class) : null);

    // Null only arises from a failed login check on theme 3, so nothing is started.
    if (checkoutIntent == null) return;

    // On API 21 and later, a scene transition bundle is used; older versions use the custom open
    // and close animations.
    if (Build.VERSION.SDK_INT >= 21) {
      fragment.startActivity(checkoutIntent, ActivityOptions.makeSceneTransitionAnimation(fragment.activityOf(fragment)).toBundle());
    } else {
      fragment.startActivity(checkoutIntent);
      fragment.activityOf(fragment).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
  }
}
