package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.SelectLanguageAdapter;

/**
 * Marks the clicked language as selected, refreshes the list, then reports the choice.
 */
public class LanguageClickListener2 implements View.OnClickListener {
    public final SelectLanguageAdapter.MyViewHolder holder;

    public LanguageClickListener2(SelectLanguageAdapter.MyViewHolder holder, SelectLanguageAdapter adapter) {
        this.holder = holder;
    }

    public void onClick(View view) {
        if (SelectLanguageAdapter.getListener(this.holder.adapter) != null) {
            // The selection is stored before notifying, so the listener receives the language at
            // the newly selected position.
            SelectLanguageAdapter.setSelectedPosition(this.holder.adapter, this.holder.getAdapterPosition());
            this.holder.adapter.notifyDataSetChanged();
            SelectLanguageAdapter.getListener(this.holder.adapter).onLanguageSelected((String) SelectLanguageAdapter.getLanguages(this.holder.adapter).get(SelectLanguageAdapter.getSelectedPosition(this.holder.adapter)));
        }
    }
}
