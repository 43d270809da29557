/*
 * On tap, clears the cart using the activity's application context, then hides the previous-cart
 * menu view.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public final class HideViewClickListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public HideViewClickListener(final OrderTiledHomeFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final View v) {
    // The application context is passed rather than the activity itself, and the cart is emptied
    // before its menu is hidden.
    fragment.cartOf(fragment).clearCart(fragment.activityOf(fragment).getApplicationContext());
    fragment.prevCartMenuOf(fragment).setVisibility(View.GONE);
  }
}
