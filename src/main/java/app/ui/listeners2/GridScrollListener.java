/*
 * Keeps pull-to-refresh enabled only while the category grid is scrolled fully to the top, by
 * re-checking the grid on every scroll callback.
 */
package app.ui.listeners2;

import android.widget.AbsListView;

import com.quavarex.whitelabel.base.views.fragments.OrderTiledHomeFragment;

public final class GridScrollListener implements AbsListView.OnScrollListener {
  public final OrderTiledHomeFragment fragment;

  public GridScrollListener(final OrderTiledHomeFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount) {
    // An empty grid has no child at index 0, so the check is skipped and the swipe container keeps
    // its last enabled state.
    if(fragment.categoryGridOf(fragment).getChildAt(0) != null) {
      // Both conditions are needed. For example, a grid nudged down by a few pixels still shows
      // position 0 but its top is below 0, so refresh is disabled.
      fragment.swipeContainerOf(fragment).setEnabled(OrderTiledHomeFragment.categoryGridOf(fragment).getFirstVisiblePosition() == 0 && OrderTiledHomeFragment.categoryGridOf(fragment).getChildAt(0).getTop() == 0);
    }
  }

  @Override
  public void onScrollStateChanged(final AbsListView view, final int scrollState) {
  }
}
