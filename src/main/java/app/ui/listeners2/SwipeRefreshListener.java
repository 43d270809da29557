/*
 * Pull-to-refresh handler: each refresh gesture asks the tiled order home fragment to reload its
 * categories, with false as the flag argument.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public final class SwipeRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
  public final OrderTiledHomeFragment fragment;

  public SwipeRefreshListener(final OrderTiledHomeFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onRefresh() {
    OrderTiledHomeFragment.reloadCategories(fragment, false);
  }
}
