/*
 * Click handler that opens the tiled order home's place search and then dismisses its tooltip
 * layout, so the tooltip is gone once the search is launched.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class OrderTiledRefreshListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderTiledRefreshListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    OrderTiledHomeFragment.openPlaceSearch(fragment);
    OrderTiledHomeFragment.toolTipLayoutOf(fragment).dismiss();
  }
}
