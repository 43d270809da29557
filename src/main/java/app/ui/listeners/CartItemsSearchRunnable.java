/*
 * Delayed task that runs one cart item search for its captured query, asking the activity's
 * fragment to search within the activity's store id.
 */
package app.ui.listeners;

import app.util.AppLogger;

import com.quavarex.whitelabel.base.views.activities.CartItemsSearchActivity;

public class CartItemsSearchRunnable implements Runnable{

    final CartItemsQueryListener listener;
    private final String query;

    public CartItemsSearchRunnable(CartItemsQueryListener listener, String query) {
        this.listener = listener;
        // The query is fixed here, so a newer text change needs a new runnable rather than an edit
        // to this one.
        this.query = query;
    }


    @Override
    public void run() {
        AppLogger.log("performing search with  ").append(query).toString();
        CartItemsSearchActivity.getFragment(listener.activity).startSearch(query, CartItemsSearchActivity.getStoreId(listener.activity));
    }
}
