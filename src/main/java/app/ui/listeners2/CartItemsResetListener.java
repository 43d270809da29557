/*
 * Resets the cart item list when clicked. It clears the meta and refetches the items, clears the
 * sort flags and filters, then hides the filter badge, text and remove icon and marks filters as
 * not applied.
 */
package app.ui.listeners2;

import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

public class CartItemsResetListener implements View.OnClickListener {
    public final CartItemsFragment fragment;

    public CartItemsResetListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        CartItemsFragment.setMeta(fragment, null);
        CartItemsFragment.fetchItemsOf(fragment);
        // Unlike the clear listener, this also drops any sort choice.
        CartItemsFragment.clearSortedFlagsOf(fragment);
        CartItemsFragment.resetFiltersOf(fragment);

        if (CartItemsFragment.getFilterBadge(fragment) != null) {
            CartItemsFragment.getFilterBadge(fragment).setVisibility(View.GONE);
        }
        CartItemsFragment.setFiltersApplied(fragment, false);
        CartItemsFragment.getFilterText(fragment).setVisibility(View.GONE);
        CartItemsFragment.getFilterIconRemove(fragment).setVisibility(View.GONE);
    }
}
