package app.adapters;

import com.quavarex.whitelabel.commons.utils.CartItem;

// Default listener: builds the change message but does not emit it.
public class ItemChangeLogger implements CartExpandableAdapter.OnQuantityChangedListener {
    /**
     * The adapter argument is accepted but not stored, so this listener holds no reference back to
     * the adapter.
     */
    public ItemChangeLogger(CartExpandableAdapter adapter) {
    }

    @Override
    public void onQuantityChanged(CartItem item, int oldQuantity) {
        // The tag and message are built locally and then dropped, so a quantity change produces no
        // output here.
        String tag = CartExpandableAdapter.TAG;
        String msg = "Item changed:: " + item + " from quantity:: " + oldQuantity;
    }
}
