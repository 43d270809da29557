/*
 * Opens OrderDetailsActivityV3 for the previous order shown in the tapped row, passing only that
 * order's summary id as the order_id extra.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;

import com.quavarex.whitelabel.base.models.NewtonReorderObject;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

public class OrderDetailsClickListener implements View.OnClickListener {
    public final NewtonPreviousOrderAdapter.MyViewHolder holder;
    // the adapter that owns the holder
    public final NewtonPreviousOrderAdapter adapter;

    public OrderDetailsClickListener(NewtonPreviousOrderAdapter.MyViewHolder holder, NewtonPreviousOrderAdapter adapter) {
        this.holder=holder;
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is read at tap time rather than bind time. It is negative (NO_POSITION)
        // while the row is being removed or the list is mid-update; indexing with it would throw,
        // so the tap is dropped.
        int position = holder.getAdapterPosition();
        if (position < 0) {
            return;
        }
        Intent intent = new Intent(NewtonPreviousOrderAdapter.getContext(adapter), OrderDetailsActivityV3.class);
        intent.putExtra("order_id", ((NewtonReorderObject) NewtonPreviousOrderAdapter.getReorderObjects(adapter).get(position)).orderDetails.summary.id);
        NewtonPreviousOrderAdapter.getContext(adapter).startActivity(intent);
    }
}
