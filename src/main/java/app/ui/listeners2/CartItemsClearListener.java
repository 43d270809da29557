/*
 * Clears the cart item list's applied filters when clicked. It drops the stored meta and refetches
 * the items, then hides the filter badge, text and remove icon and marks filters as not applied.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsClearListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsClearListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.setMeta(fragment, null);
        CartItemsFragment.fetchItemsOf(fragment);

        // The badge may be absent, so it is hidden only when present.
        if (CartItemsFragment.getFilterBadge(fragment) != null) {
            CartItemsFragment.getFilterBadge(fragment).setVisibility(View.GONE);
        }

        CartItemsFragment.setFiltersApplied(fragment, false);
        CartItemsFragment.resetFiltersOf(fragment);
        CartItemsFragment.getFilterText(fragment).setVisibility(View.GONE);
        CartItemsFragment.getFilterIconRemove(fragment).setVisibility(View.GONE);
    }
}
