/*
 * Click handler that ignores the clicked view and opens checkout through the stored cart items
 * fragment, which is the same action as the load and reload listeners.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsRefreshListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsRefreshListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.openCheckout(fragment);
    }
}
