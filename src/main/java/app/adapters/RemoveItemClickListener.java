/*
 * Removes an item from the review-order list. It sets the item's quantity to 0, notifies the
 * adapter's listener with the prior quantity, prunes the category map, drops the item from the
 * adapter's list and refreshes the list. If the cart is then empty, it shows a toast and finishes
 * the activity.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.commons.utils.CartItem;

import static app.util.CartUtils.removeEmptyEntries;

public class RemoveItemClickListener implements View.OnClickListener {
    public final ReviewOrderAdapterV3 adapter;
    public final CartItem item;
    public final ReviewOrderAdapterV3.ViewHolder holder;

    public RemoveItemClickListener(ReviewOrderAdapterV3 adapter, CartItem item, ReviewOrderAdapterV3.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    public void onClick(View v) {
        int oldQuantity = this.item.getQuantity();
        this.item.setQuantity(0);
        this.holder.__qty.setText("0");
        // The listener runs while the item is still in both collections, with its quantity already
        // 0.
        this.adapter.listener.onQuantityChanged(this.item, oldQuantity);
        removeEmptyEntries(this.adapter.categoryItems);
        this.adapter.cartItems.remove(this.item);
        this.adapter.notifyDataSetChanged();
        // Finishing the activity right after the toast leaves no empty review screen on display.
        if (this.adapter.cartItems.size() == 0) {
            Toast.makeText(this.adapter.activity, R.string.empty_cart_error_alert_message, Toast.LENGTH_SHORT).show();
            this.adapter.activity.finish();
        }
    }
}
