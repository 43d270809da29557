/*
 * Lowers a cart row's quantity by one for CartExpandableAdapter. It updates, in order, the
 * quantity field, the item, the row's total text, the adapter's quantity listener and analytics.
 */
package app.adapters;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.quavarex.whitelabel.commons.utils.CartItem;

import java.text.DecimalFormat;

import app.analytics.AnalyticsHub;

import static app.util.AppUtils.mapOf;
import static app.util.AppUtils.parseIntSafe;

public class QtyDecrementListener implements View.OnClickListener {
    public final CartExpandableAdapter owner;
    public final EditText qtyInput;
    public final CartItem item;
    public final TextView priceView;
    public final DecimalFormat priceFormat;

    public QtyDecrementListener(CartExpandableAdapter ownerRef, EditText qtyInput, CartItem item, TextView priceView, DecimalFormat priceFormat) {
        this.owner = ownerRef;
        this.qtyInput = qtyInput;
        this.item = item;
        this.priceView = priceView;
        this.priceFormat = priceFormat;
    }

    public void onClick(View v) {
        int newQty;
        int oldQty = parseIntSafe(this.qtyInput.getText().toString());
        // The quantity never goes below 0: a field showing 0 or a negative value gives 0, while 3
        // gives 2.
        if (oldQty <= 0) {
            newQty = 0;
        } else {
            newQty = oldQty - 1;
        }
        this.qtyInput.setText(newQty + "");
        // The listener's old value is the item's stored quantity before the change, not the number
        // parsed from the field.
        int oldQuantity = this.item.getQuantity();
        this.item.setQuantity(newQty);
        // The total is recomputed as unit price times the new quantity with the row's formatter;
        // for example, 2.5 at quantity 2 shows 5.
        this.priceView.setText(CartExpandableAdapter.getCurrencySymbol(this.owner) + this.priceFormat.format(this.item.getPrice() * ((float) newQty)));
        CartExpandableAdapter.OnQuantityChangedListener listener = CartExpandableAdapter.getListener(this.owner);
        listener.onQuantityChanged(this.item, oldQuantity);
        String categoryKey = "category_name";
        String categoryName = "";
        // A null category name is sent to analytics as an empty string.
        if (this.item.getCategory().name != null) {
            categoryName = this.item.getCategory().name;
        }
        AnalyticsHub.track("REMOVED_FROM_CART", mapOf("order_item", this.item, categoryKey, categoryName));
    }
}
