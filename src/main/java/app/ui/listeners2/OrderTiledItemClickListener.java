/*
 * Per-tile click handler that reports its tile's category position to the tiled order home
 * fragment.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public final class OrderTiledItemClickListener implements View.OnClickListener {
  public final OrderTiledHomeFragment.CategoryAdapter owner;
  public final int position;

  public OrderTiledItemClickListener(final OrderTiledHomeFragment.CategoryAdapter theOwner, final int thePos) {
    owner    = theOwner;
    // The position is final and fixed at construction, so a tile bound to a different position
    // needs a new listener.
    position = thePos;
  }

  @Override
  public void onClick(final View v) {
    OrderTiledHomeFragment.onCategorySelected(owner.fragment, position);
  }
}
