/*
 * Click handler that opens the filter and sort screen of the stored cart items fragment, whatever
 * view fired the click.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsUpdateListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsUpdateListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.openFilterAndSortOf(fragment);
    }
}
