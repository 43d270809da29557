/*
 * Raises a cart item's quantity by one from the review-order list's quantity field. It uses the
 * adapter's activity, feature flag and listener, and the row holder's field, and starts from the
 * field's text rather than the item's stored quantity.
 */
package app.adapters;

import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.analytics.AnalyticsHub;

import static app.util.AppUtils.mapOf;
import static app.util.AppUtils.parseIntSafe;

public class IncrementClickListener implements View.OnClickListener {
    public final ReviewOrderAdapterV3 adapter;
    public final ReviewOrderAdapterV3.ViewHolder holder;
    public final CartItem item;

    public IncrementClickListener(ReviewOrderAdapterV3 adapter, ReviewOrderAdapterV3.ViewHolder holder, CartItem item) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
    }

    public void onClick(View v) {
        int newQty;
        int oldQty = parseIntSafe(this.holder.__qty.getText().toString());
        // A negative parsed value resets to 0 instead of incrementing; for example, -1 gives 0
        // while 2 gives 3.
        if (oldQty < 0) {
            newQty = 0;
        } else {
            newQty = oldQty + 1;
        }
        // When the flag is on and current stock is not -1, a quantity above stock is refused with
        // a long toast and nothing changes. For example, stock 5 and a field showing 5 gives 6,
        // which is refused.
        if (this.adapter.localizer.isEnabled("item_qty_restrict_to_curent_stock") && this.item.getCurrentStock() != -1 && newQty > this.item.getCurrentStock()) {
            Toast.makeText(this.adapter.activity, this.adapter.activity.getString(R.string.current_stock_limited_to) + this.item.getCurrentStock(), Toast.LENGTH_LONG).show();
            return;
        }
        this.holder.__qty.setText(Integer.toString(newQty));
        // The old quantity is read before setQuantity, so the listener receives the previous
        // value.
        int oldQuantity = this.item.getQuantity();
        this.item.setQuantity(newQty);
        this.adapter.listener.onQuantityChanged(this.item, oldQuantity);
        // Analytics records an addition of one unit, marked as coming from checkout.
        AnalyticsHub.track("ADD_TO_CART", mapOf("order_item", this.item, "category_name", this.item.getCategory().name, "from_checkout", Boolean.valueOf(true), "quantity", Integer.valueOf(1)));
    }
}
