/*
 * Hides the previous-cart note on click with a move-down animation and records on the cart that
 * its info has been seen.
 */
package app.ui.listeners2;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class OrderTiledHideListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderTiledHideListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onClick(View v) {
    Animation animMoveDown = AnimationUtils.loadAnimation(OrderTiledHomeFragment.activityOf(fragment), R.anim.move_down);
    OrderTiledHomeFragment.prevCartNoteOf(fragment).startAnimation(animMoveDown);
    // Visibility is set to GONE right after the animation starts, with no listener waiting for it
    // to end.
    OrderTiledHomeFragment.prevCartNoteOf(fragment).setVisibility(View.GONE);
    OrderTiledHomeFragment.cartOf(fragment).markInfoSeen(OrderTiledHomeFragment.activityOf(fragment).getApplicationContext());
  }
}
