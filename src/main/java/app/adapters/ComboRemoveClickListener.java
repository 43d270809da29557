/*
 * Handles a tap on a combo item's remove button. It undoes one ComboAddClickListener increment,
 * returns the row to its empty look when the item reaches zero, and reports the removal to the
 * ComboEditor.
 */
package app.adapters;

import android.view.View;

public class ComboRemoveClickListener implements View.OnClickListener {
    public final ComboGroupAdapter adapter;
    public final int position;
    public final ComboGroupAdapter.ComboItemViewHolder holder;

    public ComboRemoveClickListener(ComboGroupAdapter adapter, int position, ComboGroupAdapter.ComboItemViewHolder holder) {
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        // The guard is on the group-wide selectedItemCount, so the tap does nothing while the
        // group has no selections.
        if (adapter.comboGroup.selectedItemCount > 0) {
            adapter.comboGroup.selectedItemCount--;
            adapter.items.get(position).quantity--;
            holder.quantityText.setText(Integer.toString(adapter.items.get(position).quantity));

            if (adapter.items.get(position).quantity == 0) {
                holder.removeButton.setVisibility(View.INVISIBLE);
                holder.quantityText.setVisibility(View.INVISIBLE);
                // At zero, the remove button and the count are hidden. The v3 layout also swaps
                // the quantity controls back to the empty-quantity view.
                holder.quantityText.setText("0");

                if (adapter.useNewTheme) {
                    holder.quantityControls.setVisibility(View.GONE);
                    holder.noQuantityLayout.setVisibility(View.VISIBLE);
                }
            }

            // removeItem receives the live group and item after the decrement has been applied.
            adapter.listener.removeItem(adapter.comboGroup, adapter.items.get(position));
        }
    }
}
