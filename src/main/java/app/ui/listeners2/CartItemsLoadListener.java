/*
 * Click handler that opens checkout through the cart items fragment it was built with, whatever
 * view was clicked.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsLoadListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsLoadListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.openCheckout(fragment);
    }
}
