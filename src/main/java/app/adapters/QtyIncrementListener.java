/*
 * Raises a cart row's quantity by one for CartExpandableAdapter. A remote-config flag read through
 * the adapter can cap the new quantity at the item's current stock. When the increment is allowed,
 * it updates, in order, the quantity field, the item, the row's total, the adapter's quantity
 * listener and analytics.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.text.DecimalFormat;

import app.analytics.AnalyticsHub;

import static app.util.AppUtils.mapOf;
import static app.util.AppUtils.parseIntSafe;

public class QtyIncrementListener implements View.OnClickListener {
    public final CartExpandableAdapter owner;
    public final EditText qtyInput;
    public final CartItem item;
    public final TextView priceView;
    public final DecimalFormat priceFormat;

    public QtyIncrementListener(CartExpandableAdapter ownerRef, EditText qtyInput, CartItem item, TextView priceView, DecimalFormat priceFormat) {
        this.owner = ownerRef;
        this.qtyInput = qtyInput;
        this.item = item;
        this.priceView = priceView;
        this.priceFormat = priceFormat;
    }

    public void onClick(View v) {
        int newQty;
        int oldQty = parseIntSafe(this.qtyInput.getText().toString());
        // A negative field value resets to 0 rather than incrementing; 4 becomes 5.
        if (oldQty < 0) {
            newQty = 0;
        } else {
            newQty = oldQty + 1;
        }
        // The cap applies only when the flag is on and current stock is not -1. For example, stock
        // 3 with the field at 3 gives 4, which shows a long toast naming the stock and returns
        // before any field, item or total changes.
        if (CartExpandableAdapter.getSettings(this.owner).isEnabled("item_qty_restrict_to_curent_stock") && this.item.getCurrentStock() != -1 && newQty > this.item.getCurrentStock()) {
            Toast.makeText(CartExpandableAdapter.getContext(this.owner), CartExpandableAdapter.getContext(this.owner).getString(R.string.current_stock_limited_to) + this.item.getCurrentStock(), Toast.LENGTH_LONG).show();
            return;
        }
        this.qtyInput.setText(newQty + "");
        // The listener receives the item's stored quantity from before the change as its old
        // value.
        int oldQuantity = this.item.getQuantity();
        this.item.setQuantity(newQty);
        // The total uses the new quantity with the row's formatter, so 2.5 at quantity 3 shows
        // 7.5.
        this.priceView.setText(CartExpandableAdapter.getCurrencySymbol(this.owner) + this.priceFormat.format(this.item.getPrice() * ((float) newQty)));
        CartExpandableAdapter.OnQuantityChangedListener listener = CartExpandableAdapter.getListener(this.owner);
        listener.onQuantityChanged(this.item, oldQuantity);
        String categoryKey = "category_name";
        String categoryName = "";
        // A null category name is sent to analytics as an empty string.
        if (this.item.getCategory().name != null) {
            categoryName = this.item.getCategory().name;
        }
        // The quantity of 1 records the size of the step, not the new total.
        AnalyticsHub.track("ADD_TO_CART", mapOf("order_item", this.item, categoryKey, categoryName, "quantity", Integer.valueOf(1)));
    }
}
