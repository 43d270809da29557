/*
 * Handles taps on a sort option row by clearing the adapter's current selection, marking the
 * tapped option as sorted and redrawing the list.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.SortModel;
import com.quavarex.whitelabel.base.views.adapters.SortAdapter;

public class SortClickListener implements View.OnClickListener {

    public final SortAdapter.MyViewHolder holder;

    public SortClickListener(SortAdapter.MyViewHolder holder, SortAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        // Clearing comes first so that the tapped option ends up as the one newly marked.
        SortAdapter.clearSelection(holder.adapter);
        ((SortModel) SortAdapter.getSortModels(holder.adapter).get(holder.getAdapterPosition())).setSorted(true);
        holder.adapter.notifyDataSetChanged();

    }
}
