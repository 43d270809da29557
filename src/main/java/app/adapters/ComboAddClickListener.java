/*
 * Handles a tap on a combo item's add button. It checks the group's selection limit, then either
 * opens the options screen for items with option groups or raises the counts, updates the row and
 * hands the ComboEditor a trimmed copy of the group. It reads and writes the adapter's shared
 * comboGroup and items, and ComboRemoveClickListener undoes the same two increments.
 */
package app.adapters;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.views.activities.ItemOptionsActivity;

import java.util.ListIterator;

public class ComboAddClickListener implements View.OnClickListener {
    public final ComboGroupAdapter adapter;
    public final int position;
    public final ComboGroupAdapter.ComboItemViewHolder holder;

    public ComboAddClickListener(ComboGroupAdapter adapter, int position, ComboGroupAdapter.ComboItemViewHolder holder) {
        this.adapter=adapter;
        this.position=position;
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {

        boolean canBeAdded = true;
        // The limit uses the group-wide count, not this item's. With maxSelectable 2 and two picks
        // already made across any items, a third tap shows the toast and changes nothing.
        if (adapter.comboGroup.selectedItemCount < adapter.comboGroup.maxSelectable) {
            canBeAdded = true;
        } else {
            Toast.makeText(adapter.activity, adapter.activity.getString(R.string.combo_screen_you_can_select_at_max) + adapter.comboGroup.maxSelectable + adapter.activity.getString(R.string.items_list_screen_no_content_state_key_string), Toast.LENGTH_SHORT)
                    .show();
            canBeAdded = false;
        }
        if (canBeAdded) {
            // Items with option groups leave the counts untouched here. A clone goes to
            // ItemOptionsActivity, started for a result under request code 9877, so the outcome
            // comes back through the activity's result callback.
            if (adapter.items.get(position).optionGroups != null && adapter.items.get(position).optionGroups.size() > 0) {
                // ask for options group
                Intent intent = new Intent(adapter.activity, ItemOptionsActivity.class);
                intent.putExtra("option_group", adapter.items.get(position).optionGroups);
                intent.putExtra("combo", OrderComboItem.selectiveClone(adapter.items.get(position)));
                adapter.activity.startActivityForResult(intent, 9877);
            }else{

                if (adapter.useNewTheme) {
                    holder.noQuantityLayout.setVisibility(View.GONE);
                    holder.quantityControls.setVisibility(View.VISIBLE);
                }

                // The group count and the item quantity rise together: the limit check above reads
                // the first, and the row text shows the second.
                adapter.comboGroup.selectedItemCount++;
                adapter.items.get(position).quantity++;

                holder.quantityText.setVisibility(View.VISIBLE);
                holder.removeButton.setVisibility(View.VISIBLE);

                holder.quantityText.setVisibility(View.VISIBLE);
                holder.quantityText.setText(Integer.toString(adapter.items.get(position).quantity));

                // pass on a copy of the group holding only the selected items
                OrderComboGroup g = OrderComboGroup.getClone(adapter.comboGroup);

                // Drops items still at quantity 0 from g's list. With A at 2 and B at 0, the
                // listener receives a group holding only A.
                for (ListIterator<OrderComboItem> it = g.orderComboItemsList.listIterator();
                     it.hasNext(); ) {
                    OrderComboItem x = it.next();
                    if (x.quantity == 0) {
                        it.remove();
                    }
                }
                adapter.listener.replaceGroup(g);
            }
        }
    }
}
