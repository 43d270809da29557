/*
 * Hands the saved address at the tapped row's adapter position to the adapter's listener; nothing
 * happens when no listener is set or the row has no position yet. The position is read at tap
 * time, so inserts and removals since binding are taken into account.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.views.adapters.SavedAddressesAdapter;

public class SavedAddressClickListener implements View.OnClickListener {

    public final SavedAddressesAdapter.ViewHolder holder;

    public SavedAddressClickListener(SavedAddressesAdapter.ViewHolder holder, SavedAddressesAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (this.holder.adapter.listener != null) {
            UserAddress address = this.holder.adapter.addresses.get(this.holder.getAdapterPosition());
            this.holder.adapter.listener.onAddressSelected(address);
        }
    }
}
