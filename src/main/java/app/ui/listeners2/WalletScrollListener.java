/*
 * Infinite-scroll trigger for the wallet transaction list. On each scroll it checks that a next
 * page exists, that no load is running and that the last item is visible, and only then requests
 * the next page and shows the load-more layout. The fragment's atomic loading flag, set here,
 * stops repeated requests during further scrolls.
 */
package app.ui.listeners2;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletScrollListener extends RecyclerView.OnScrollListener {
    public final WalletFragment fragment;

    public WalletScrollListener(WalletFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if(WalletFragment.getNextPage(fragment) != null) {
            // getItemCount on the layout manager is the adapter's total item count, not the number
            // of items on screen.
            int visibleItemsCount = WalletFragment.getLayoutManager(fragment).getItemCount();
            int firstVisibleItem = WalletFragment.getLayoutManager(fragment).findFirstVisibleItemPosition();
            int lastVisibleItem = WalletFragment.getLayoutManager(fragment).findLastVisibleItemPosition();
            // load the next page once the last item is visible
            if (!WalletFragment.getLoadingTransactions(fragment).get() && visibleItemsCount > 0 &&
                    (visibleItemsCount - 1) == lastVisibleItem) {
                // For example, with 20 items the load fires when the last visible position is 19
                // and no load is running; a list of 0 items never fires.
                fragment.loadTransactions(Integer.toString(WalletFragment.getLimit(fragment)), WalletFragment.getNextOffset(fragment));
                // The flag is set after loadTransactions is called; later scroll events skip the
                // request while it stays true.
                WalletFragment.getLoadingTransactions(fragment).set(true);
                WalletFragment.getLoadMoreLayout(fragment).setVisibility(View.VISIBLE);
            }
        }
    }
}
