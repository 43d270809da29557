/*
 * Click handler for a recommended item's remove control. After the position guard it does nothing
 * unless the adapter has a listener; otherwise it takes the row's element from the adapter's
 * items, casts it to CartItem and passes it with its category to onRemove.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.views.adapters.CheckoutRecommendedItemsAdapter;
import com.quavarex.whitelabel.commons.utils.CartItem;

public class RecommendedItemRemoveListener implements View.OnClickListener {
    public final CheckoutRecommendedItemsAdapter.MyViewHolder holder;
    private final CheckoutRecommendedItemsAdapter adapter;

    public RecommendedItemRemoveListener(CheckoutRecommendedItemsAdapter.MyViewHolder holder, CheckoutRecommendedItemsAdapter adapter) {
        this.holder = holder;
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (CheckoutRecommendedItemsAdapter.listenerOf(adapter) != null) {
            // Each element of the adapter's item list must be a CartItem, or this cast throws; the
            // position is read again after the guard.
            CartItem _cartItem = (CartItem) CheckoutRecommendedItemsAdapter.itemsOf(adapter).get(holder.getAdapterPosition());
            OrderCategory _category = _cartItem.getCategory();
            CheckoutRecommendedItemsAdapter.listenerOf(adapter).onRemove(_cartItem, _category);
        }
    }
}
