/*
 * On tap, starts the cart fragment's places search and then dismisses its tooltip layout, in that
 * order.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public final class CartRefreshClickListener implements View.OnClickListener {
  public final CartItemsViewPagerFragment fragment;

  public CartRefreshClickListener(final CartItemsViewPagerFragment theFragment) {
    fragment = theFragment;
  }

  @Override
  public void onClick(final View v) {

    fragment.openPlacesSearch();
    // tooltipLayout is dereferenced without a check, so it must be non-null when the tap arrives.
    fragment.tooltipLayout.dismiss();
  }
}
