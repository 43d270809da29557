/*
 * Lowers a review-order row's quantity by one, never below 0, and reports the change to the
 * adapter's listener and to analytics. Its fields are public so the RestoreQtyClickListener it
 * creates can reach the holder, item, adapter and formatter.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.text.DecimalFormat;

import app.analytics.AnalyticsHub;

import static app.util.AppUtils.mapOf;
import static app.util.AppUtils.parseIntSafe;

public class ReviewDecrementClickListener implements View.OnClickListener {
    public final ReviewOrderAdapterV3 adapter;
    public final ReviewOrderAdapterV3.ViewHolder holder;
    public final CartItem item;
    public final DecimalFormat priceFormat;

    public ReviewDecrementClickListener(ReviewOrderAdapterV3 adapter, ReviewOrderAdapterV3.ViewHolder holder, CartItem item, DecimalFormat priceFormat) {
        this.adapter = adapter;
        this.holder = holder;
        this.item = item;
        this.priceFormat = priceFormat;
    }

    public void onClick(View v) {
        int newQty;
        int oldQty = parseIntSafe(this.holder.__qty.getText().toString());
        // A field showing 0 or a negative value stays at 0; a field showing 1 becomes 0 and
        // switches the row to its no-quantity control.
        if (oldQty <= 0) {
            newQty = 0;
        } else {
            newQty = oldQty - 1;
        }
        this.holder.__qty.setText(Integer.toString(newQty));
        int oldQuantity = this.item.getQuantity();
        this.item.setQuantity(newQty);
        // At zero the row swaps its controls and arms a RestoreQtyClickListener, which sets the
        // quantity back to 1 when the no-quantity control is clicked.
        if (newQty == 0) {
            this.holder.__qtyControlWithQty.setVisibility(View.GONE);
            this.holder.__qtyControlWithNoQty.setVisibility(View.VISIBLE);
            this.holder.__qtyControlWithNoQty.setOnClickListener(new RestoreQtyClickListener(this));
        }
        // The listener gets the item's quantity as it was before setQuantity.
        this.adapter.listener.onQuantityChanged(this.item, oldQuantity);
        AnalyticsHub.track("REMOVED_FROM_CART", mapOf("order_item", this.item, "category_name", this.item.getCategory().name));
    }
}
