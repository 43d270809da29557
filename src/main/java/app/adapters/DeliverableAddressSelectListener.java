package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;
import com.quavarex.whitelabel.base.views.adapters.DeliverableAddressAdapterV3;

public class DeliverableAddressSelectListener implements View.OnClickListener {

    public final DeliverableAddressAdapterV3.MyViewHolder holder;

    public DeliverableAddressSelectListener(DeliverableAddressAdapterV3.MyViewHolder holder, DeliverableAddressAdapterV3 adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (DeliverableAddressAdapterV3.getListener(this.holder.adapter) != null) {
            DeliverableAddressAdapterV3.setSelectedIndex(this.holder.adapter, this.holder.getAdapterPosition());
            DeliverableAddressAdapterV3.getListener(this.holder.adapter).onSelect((DeliverableAddressV3) DeliverableAddressAdapterV3.getAddresses(this.holder.adapter).get(this.holder.getAdapterPosition()));
            this.holder.adapter.notifyDataSetChanged();
        }
    }

}
