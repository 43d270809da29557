/*
 * Swipe-to-refresh handler for the wallet screen. It always refetches the latest wallet info.
 * Unless a transactions load is already running, it also empties the shown transaction list, shows
 * the loader and text, and reloads transactions from offset 0.
 */
package app.ui.listeners2;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;

import com.quavarex.whitelabel.base.views.fragments.WalletFragment;

public class WalletRefreshListener2 implements SwipeRefreshLayout.OnRefreshListener  {

  public final WalletFragment fragment;

  public WalletRefreshListener2(WalletFragment fragment) {
    this.fragment = fragment;
  }

  @Override
  public void onRefresh() {
    fragment.fetchLatestInfo();
    // While a load is in progress, only the info refetch happens, so two transaction requests
    // never overlap from here.
    if (! WalletFragment.getLoadingTransactions(fragment).get()) {
      if (WalletFragment.getTransactionsResponse(fragment) != null && WalletFragment.getTransactionsResponse(fragment).transactions != null) {
        String logTag = WalletFragment.LOG_TAG;
        // The list is emptied in place and the adapter notified before scrolling to the top, so no
        // rows remain for removed data.
        WalletFragment.getTransactionsResponse(fragment).transactions.clear();
        WalletFragment.getAdapter(fragment).notifyDataSetChanged();
        WalletFragment.getLayoutManager(fragment).scrollToPositionWithOffset(0, 0);
      }
      WalletFragment.getTransactionLayout(fragment).setVisibility(View.GONE);
      WalletFragment.getTransactionsLoader(fragment).setVisibility(View.VISIBLE);
      WalletFragment.getTransactionsLoaderText(fragment).setVisibility(View.VISIBLE);
      // Setting the offset to 0 restarts paging from the first page instead of continuing after
      // the last one loaded.
      WalletFragment.setNextOffset(fragment, 0);
      fragment.loadTransactions(null, WalletFragment.getNextOffset(fragment));
    } else {
      String logTag = WalletFragment.LOG_TAG;
    }
  }
}
