/*
 * Click handler that resets a cart row's quantity to one. When the localizer flag
 * item_qty_restrict_to_curent_stock is on, it first checks that one unit fits the item's current
 * stock, and shows a toast and stops if it does not. Otherwise it swaps the row's no-quantity
 * control for the quantity control, writes 1 into the row text and the item, and reports the
 * change through the adapter's listener.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.commons.utils.CartItem;

public class CartItemQtyResetListener implements View.OnClickListener {

    public final ReviewOrderAdapterV3 adapter;
    public final CartItem item;
    public final ReviewOrderAdapterV3.ViewHolder holder;

    public CartItemQtyResetListener(ReviewOrderAdapterV3 adapter, CartItem item, ReviewOrderAdapterV3.ViewHolder holder) {
        this.adapter = adapter;
        this.item = item;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // The reset quantity is always 1. With a stock of 0 the check below is true (1 > 0), so
        // the toast shows and the row is left as it was.
        int savedQty = 1;
        if (adapter.localizer.getBoolean("item_qty_restrict_to_curent_stock")) {
            // CHECK FOR STOCK AVAILABILITY
            if (this.item.getCurrentStock() != -1
                    && savedQty > this.item.getCurrentStock()) {
                Toast.makeText(adapter.activity,
                        adapter.activity.getString(R.string.current_stock_limited_to)
                                + this.item.getCurrentStock(), Toast.LENGTH_LONG).show();
                return;
            }
        }
        this.holder.__qtyControlWithNoQty.setVisibility(View.GONE);
        this.holder.__qtyControlWithQty.setVisibility(View.VISIBLE);
        this.holder.__qty.setText(Integer.toString(savedQty));
        // The item's quantity is set before the listener is called, so the listener already sees 1
        // on the item; the second argument passed to it is 0.
        item.setQuantity(savedQty);
        adapter.listener.onQuantityChanged(this.item, 0);
    }
}
