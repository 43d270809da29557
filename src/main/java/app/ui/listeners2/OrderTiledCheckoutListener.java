/*
 * Opens the order checkout summary screen from the tiled home fragment, choosing the transition by
 * platform version.
 */
package app.ui.listeners2;

import android.app.ActivityOptions;
import android.content.Intent;
import android.os.Build;
import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class OrderTiledCheckoutListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderTiledCheckoutListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(OrderTiledHomeFragment.activityOf(fragment), OrderCheckoutSummaryActivity.class);
    // From Lollipop on, a scene transition animation bundle is passed with the intent, since
    // ActivityOptions scene transitions need API 21.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      fragment.startActivity(intent,
          ActivityOptions.makeSceneTransitionAnimation(OrderTiledHomeFragment.activityOf(fragment)).toBundle());
    } else {
      // Older versions start the screen from the activity itself and then apply the custom open
      // and close animations, which must follow startActivity to take effect.
      OrderTiledHomeFragment.activityOf(fragment).startActivity(intent);
      OrderTiledHomeFragment.activityOf(fragment).overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
    }
  }
}
