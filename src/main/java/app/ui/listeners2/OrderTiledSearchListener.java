/*
 * Click handler that opens the map interface of the tiled order home fragment rather than its
 * place search.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public class OrderTiledSearchListener implements View.OnClickListener {
  public final OrderTiledHomeFragment fragment;

  public OrderTiledSearchListener(OrderTiledHomeFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    OrderTiledHomeFragment.openMapInterface(fragment);
  }
}
