/*
 * Handles a tap on a store row by returning that store, serialized to JSON, as the OK result of
 * the adapter's activity and finishing that activity.
 */
package app.adapters;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

public class StoreClickListener implements View.OnClickListener {

    public final StoreListAdapter adapter;
    public final StoreListAdapter.StoreViewHolder holder;

    public StoreClickListener(StoreListAdapter adapter, StoreListAdapter.StoreViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        Intent returnIntent = new Intent();
        // The position is read at tap time, so a recycled holder reports the store it currently
        // shows; the JSON travels under the extra selected_store.
        String selectedStoreJson = adapter.gson.toJson(adapter.stores.get(holder.getAdapterPosition()));
        returnIntent.putExtra("selected_store", selectedStoreJson);
        adapter.activity.setResult(Activity.RESULT_OK, returnIntent);
        adapter.activity.finish();
    }
}
