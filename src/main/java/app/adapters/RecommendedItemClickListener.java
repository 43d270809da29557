/*
 * Handles taps on a recommended-item row. When the holder has a valid adapter position, it takes
 * the CartItem at that position from the adapter's items and passes it with its category to the
 * adapter listener's onItemClick.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.views.adapters.DetailRecommendedItemAdapter;
import com.quavarex.whitelabel.commons.utils.CartItem;

public class RecommendedItemClickListener implements View.OnClickListener {

    public final DetailRecommendedItemAdapter.MyViewHolder holder;

    public RecommendedItemClickListener(DetailRecommendedItemAdapter.MyViewHolder holder, DetailRecommendedItemAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        // The position is read again here, so the list must not change between the check above and
        // this lookup.
        final CartItem item = this.holder.adapter.items.get(this.holder.getAdapterPosition());
        OrderCategory category = item.getCategory();
        // The listener is called without a null check, so it must be set before any row can be
        // tapped.
        this.holder.adapter.listener.onItemClick(item, category);
    }

}
