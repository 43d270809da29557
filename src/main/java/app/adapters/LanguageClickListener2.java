/*
 * Handles a tap on a language row: records its position as the adapter's selection, redraws the
 * list and passes the language at that position to the adapter's listener, doing nothing when no
 * listener is set or the row has no position.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.SelectLanguageAdapter;

public class LanguageClickListener2 implements View.OnClickListener {
    public final SelectLanguageAdapter.MyViewHolder holder;

    public LanguageClickListener2(SelectLanguageAdapter.MyViewHolder holder, SelectLanguageAdapter adapter) {
        this.holder = holder;
    }

    public void onClick(View view) {
        // A row tapped while the list changes has no position yet.
        if (holder.getAdapterPosition() < 0) {
            return;
        }
        if (this.holder.adapter.listener != null) {
            this.holder.adapter.selectedPosition = this.holder.getAdapterPosition();
            this.holder.adapter.notifyDataSetChanged();
            this.holder.adapter.listener.onLanguageSelected(this.holder.adapter.languages.get(this.holder.adapter.selectedPosition));
        }
    }
}
