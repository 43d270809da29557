/*
 * Handles a tap on an address row's edit control. When the row has a valid adapter position and
 * the holder's adapter has a listener, it calls setSelectedIndex with that position and passes the
 * address at that position to the listener's onEdit.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;

public class DeliverableAddressEditListener implements View.OnClickListener {

    public final DeliverableAddressAdapterV3.MyViewHolder holder;

    public DeliverableAddressEditListener(DeliverableAddressAdapterV3.MyViewHolder holder, DeliverableAddressAdapterV3 adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        // With no listener set, the tap is ignored and setSelectedIndex is not called.
        if (this.holder.adapter.listener != null) {
            // setSelectedIndex runs before onEdit, so the adapter's selection has already moved to
            // this row when the listener gets the address.
            DeliverableAddressAdapterV3.setSelectedIndex(this.holder.adapter, this.holder.getAdapterPosition());
            this.holder.adapter.listener.onEdit(this.holder.adapter.getAddresses().get(this.holder.getAdapterPosition()));
        }
    }

}
