package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

/**
 * Handles a click by opening the cart fragment's filter-and-sort view.
 */
public class CartClearClickListener implements View.OnClickListener {

  public final CartItemsFragment fragment;

  public CartClearClickListener(CartItemsFragment fragment) {
    this.fragment = fragment;
  }

  @Override public void onClick(View v) {
    // All work is delegated to the fragment's static helper; this listener keeps no state of its
    // own.
    CartItemsFragment.openFilterAndSortOf(this.fragment);
  }
}
