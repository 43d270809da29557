package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;

import com.quavarex.whitelabel.base.views.fragments.CartItemsFragment;

/**
 * Swipe-to-refresh handler for the cart list that resets the list and fetches it again from the
 * start.
 */
public class CartRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public final CartItemsFragment fragment;

    public CartRefreshListener(CartItemsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh() {
        // Clearing meta first makes the fetch begin from scratch instead of continuing from
        // earlier paging data.
        CartItemsFragment.setMeta(this.fragment, null);
        // The adapter may not exist yet on the first refresh, so it is cleared only when present.
        if (CartItemsFragment.getAdapter(this.fragment) != null) {
            CartItemsFragment.getAdapter(this.fragment).clear();
        }
        CartItemsFragment.fetchItemsOf(this.fragment);
        // The loading indicator is shown after the fetch is queued.
        CartItemsFragment.showLoadingOf(this.fragment);
    }
}
