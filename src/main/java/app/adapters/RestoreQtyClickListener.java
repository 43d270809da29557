/*
 * Restores a row that ReviewDecrementClickListener switched to its no-quantity control. It swaps
 * the controls back, sets the field and the item to 1, tells the listener the old quantity was 0,
 * and shows the untaxed unit price using that listener's formatter.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.ReviewOrderAdapterV3;

public class RestoreQtyClickListener implements View.OnClickListener {
    public final ReviewDecrementClickListener row;

    public RestoreQtyClickListener(ReviewDecrementClickListener row) {
        this.row = row;
    }

    public void onClick(View view) {
        this.row.holder.__qtyControlWithNoQty.setVisibility(View.GONE);
        this.row.holder.__qtyControlWithQty.setVisibility(View.VISIBLE);
        this.row.holder.__qty.setText(Integer.toString(1));
        this.row.item.setQuantity(1);
        this.row.adapter.listener.onQuantityChanged(this.row.item, 0);
        this.row.holder.__price.setText(this.row.adapter.currencySymbol + this.row.priceFormat.format((double) this.row.item.getNonTaxPrice()));
    }
}
