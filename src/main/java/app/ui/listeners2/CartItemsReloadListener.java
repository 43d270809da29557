/*
 * Click handler that opens checkout through the stored cart items fragment; it does the same as
 * the load and refresh listeners.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsReloadListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsReloadListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.openCheckout(fragment);
    }
}
