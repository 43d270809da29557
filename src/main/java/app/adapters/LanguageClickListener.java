/*
 * Handles taps on a language row: it records the tapped position as the adapter's selection,
 * redraws the list and reports the chosen language to the adapter's listener.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.SelectLanguageAdapter;

public class LanguageClickListener implements View.OnClickListener {

    public final SelectLanguageAdapter.MyViewHolder holder;

    public LanguageClickListener(SelectLanguageAdapter.MyViewHolder holder, SelectLanguageAdapter selectLanguageAdapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (holder.adapter.listener != null) {
            // The selection is stored before notifyDataSetChanged so rows rebind with the new
            // choice; with no listener set the selection stays unchanged.
            holder.adapter.selectedPosition = holder.getAdapterPosition();
            holder.adapter.notifyDataSetChanged();
            holder.adapter.listener.onLanguageSelected(holder.adapter.languages.get(holder.adapter.selectedPosition));
        }
    }
}
