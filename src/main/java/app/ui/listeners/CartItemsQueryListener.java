/*
 * Debounces cart item search. Each text change stores the query on the activity and hides the
 * no-results layout. For queries of three or more characters, it cancels any pending search and
 * schedules a new CartItemsSearchRunnable 500 ms later. The handler and runnable live on the
 * activity behind static accessors, so successive calls share them.
 */
package app.ui.listeners;

import android.os.Handler;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.quavarex.whitelabel.base.views.activities.CartItemsSearchActivity;

public class CartItemsQueryListener implements SearchView.OnQueryTextListener {

    final CartItemsSearchActivity activity;

    public CartItemsQueryListener(CartItemsSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        // Returning false leaves submit handling to the SearchView, because searches here are
        // started from text changes.
        return false;
    }

    @Override
    public boolean onQueryTextChange(String query) {
        CartItemsSearchActivity.setQuery(activity, query);
        activity._noResultLay.setVisibility(View.GONE);
        // Shorter queries still update the stored query but schedule nothing, and a search that is
        // already pending stays queued.
        if (query.length() >= 3) {
            if (CartItemsSearchActivity.getHandler(activity) != null)
                CartItemsSearchActivity.getHandler(activity).removeCallbacks(CartItemsSearchActivity.getRunnable(activity));
            else {
                CartItemsSearchActivity.setHandler(activity, new Handler());
            }
            CartItemsSearchActivity.setRunnable(activity, new CartItemsSearchRunnable(this, query));
            // Example: typing app and then appl within 500 ms removes the first runnable, so one
            // search runs, for appl.
            CartItemsSearchActivity.getHandler(activity).postDelayed(CartItemsSearchActivity.getRunnable(activity), 500);
        }
        return true;
    }
}
