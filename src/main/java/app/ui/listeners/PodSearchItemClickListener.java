/*
 * Row click handler for the POD search list that returns the tapped item to the caller. It
 * serialises the item with the adapter's Gson into the selected_pod extra, sets RESULT_OK and
 * finishes the search activity.
 */
package app.ui.listeners;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.util.AppLogger;

import com.quavarex.whitelabel.base.views.activities.PODSearchActivity;

public class PodSearchItemClickListener implements View.OnClickListener {

    private final PODSearchActivity.PodListAdapter adapter;
    private final PODSearchActivity.PodListAdapter.PodViewHolder holder;

    public PodSearchItemClickListener(PODSearchActivity.PodListAdapter adapter, PODSearchActivity.PodListAdapter.PodViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        AppLogger.log("position ").append(holder.getAdapterPosition()).append(" item: ").append(adapter.items.get(holder.getAdapterPosition()).title).toString();
        Intent intent = new Intent();
        // The caller receives JSON text, so it must parse selected_pod back into the matching
        // type.
        intent.putExtra("selected_pod", adapter.gson.toJson(adapter.items.get(holder.getAdapterPosition())));
        adapter.activity.setResult(Activity.RESULT_OK, intent);
        adapter.activity.finish();
    }
}
