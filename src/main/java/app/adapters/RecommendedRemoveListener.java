/*
 * Handles the remove button on a recommended item. It lowers the quantity by one, shows the empty
 * layout once the quantity reaches zero, removes the item from the Cart session and tracks
 * REMOVED_FROM_CART.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.NewtonRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.utils.CartItem;
import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.Cart;

public class RecommendedRemoveListener implements View.OnClickListener {
    public final NewtonRecommendedItemAdapter adapter;
    public final NewtonRecommendedItemAdapter.MyViewHolder holder;
    public final CartItem item;

    public RecommendedRemoveListener(NewtonRecommendedItemAdapter adapter, CartItem item, NewtonRecommendedItemAdapter.MyViewHolder holder) {
        this.adapter=adapter;
        this.item=item;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        int currentQuantity;
        // update the orderCategory variable
        NewtonRecommendedItemAdapter.setOrderCategory(adapter,item.getCategory());

        currentQuantity = item.getQuantity()-1;
        item.setQuantity(currentQuantity);
        holder._quantityTextView.setText(currentQuantity+"");

        // At zero or below, the stored quantity is clamped to 0 and the row returns to the empty
        // layout with the check icon hidden.
        if(currentQuantity<=0){
            item.setQuantity(0);
            holder._noQuantityLinearLayout.setVisibility(View.VISIBLE);
            holder._withQuantityLinearLayout.setVisibility(View.GONE);
            holder._iconCheckImageView.setVisibility(View.GONE);
        }
        // Combo items are removed under item.getCategory() directly. Other items use the adapter's
        // order category, which was set from this same item at the top of the method.
        if (item.isCombo()) {
            ((Cart) NewtonRecommendedItemAdapter.getSession(adapter)).removeItem(item.getCategory(), item);
        } else {
            ((Cart) NewtonRecommendedItemAdapter.getSession(adapter)).removeItem(NewtonRecommendedItemAdapter.getOrderCategory(adapter), item);
        }
        // The event is sent on every tap, whatever the resulting quantity.
        AnalyticsHub.track("REMOVED_FROM_CART",
                AppUtils.mapOf("order_item", item, "category_name", NewtonRecommendedItemAdapter.getOrderCategory(adapter).name));
    }
}
