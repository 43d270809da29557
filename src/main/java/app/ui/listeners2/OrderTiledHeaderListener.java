/*
 * Click handler that opens the place search of the tiled order home fragment, whereas the search
 * listener opens the map interface.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class OrderTiledHeaderListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderTiledHeaderListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    OrderTiledHomeFragment.openPlaceSearch(fragment);
  }
}
