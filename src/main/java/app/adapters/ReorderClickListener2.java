package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.NewtonReorderObject;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

/**
 * Row click handler that asks for reorder confirmation for the order shown in the holder.
 */
public class ReorderClickListener2 implements View.OnClickListener {
    public final NewtonPreviousOrderAdapter.MyViewHolder holder;
    // the adapter that owns the holder
    public final NewtonPreviousOrderAdapter adapter;

    public ReorderClickListener2(NewtonPreviousOrderAdapter.MyViewHolder holder, NewtonPreviousOrderAdapter adapter) {
        this.holder=holder;
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        // The position is read at click time, so it follows the row if items moved since binding.
        NewtonPreviousOrderAdapter.onReorderClicked(adapter, ((NewtonReorderObject) NewtonPreviousOrderAdapter.getReorderObjects(adapter).get(holder.getAdapterPosition())).orderDetails);
    }
}
