/*
 * Passes the store at the tapped row's position to the adapter's listener; taps are ignored when
 * the row has no adapter position or no listener is set. It records no selection and does not
 * redraw the list.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.GooglePlacesStoreSearchAdapter;

public class PlacesSearchClickListener implements View.OnClickListener {

    public final GooglePlacesStoreSearchAdapter.MyViewHolder holder;

    public PlacesSearchClickListener(GooglePlacesStoreSearchAdapter.MyViewHolder holder, GooglePlacesStoreSearchAdapter adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (holder.adapter.listener != null) {
            holder.adapter.listener.onStoreSelected(holder.adapter.stores.get(this.holder.getAdapterPosition()));
        }
    }
}
