/*
 * Redirects a tap on the v3 empty-quantity layout to the row's add button, so both run the same
 * ComboAddClickListener logic.
 */
package app.adapters;

import android.view.View;

public class ComboAddForwardListener implements View.OnClickListener {
    public final ComboGroupAdapter.ComboItemViewHolder holder;

    public ComboAddForwardListener(ComboGroupAdapter adapter, ComboGroupAdapter.ComboItemViewHolder holder) {
        this.holder=holder;
    }

    @Override
    public void onClick(View v) {
        holder.addButton.performClick();
    }
}
