/*
 * Click handler that asks the stored cart pager fragment to open its places search; the clicked
 * view is ignored.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsViewPagerFragment;

public class CartItemsViewPagerListener implements View.OnClickListener {
  public final CartItemsViewPagerFragment fragment;

  public CartItemsViewPagerListener(CartItemsViewPagerFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    fragment.openPlacesSearch();
  }
}
