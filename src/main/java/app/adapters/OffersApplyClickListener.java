/*
 * Handles the apply/remove button on an offer row. The button's current label decides whether the
 * coupon at the row's position is applied or removed through the adapter's listener, after which
 * the whole list is rebound.
 */
package app.adapters;

import android.view.View;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.views.adapters.OffersAdapter;

public class OffersApplyClickListener implements View.OnClickListener {
    public final OffersAdapter.MyViewHolder holder;
    // the adapter that owns the holder
    public final OffersAdapter adapter;

    public OffersApplyClickListener(OffersAdapter.MyViewHolder holder, OffersAdapter adapter) {
        this.holder=holder;
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if(adapter.listener!=null){
            String buttonTitle = holder._applyCoupon.getText().toString().trim();
            // The label must match exactly after trimming. Any other label, such as a remove
            // label, is treated as removal; with no listener set, neither path runs and nothing is
            // refreshed.
            if(buttonTitle.equals(adapter.context.getString(R.string.offers_screen_apply_coupon_button_title))){
                adapter.listener.onApplyCoupon(adapter.coupons.get(holder.getAdapterPosition()));
            }else{
                adapter.listener.onRemoveCoupon(adapter.coupons.get(holder.getAdapterPosition()));
            }

            adapter.notifyDataSetChanged();
        }
    }
}
