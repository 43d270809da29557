/*
 * Handles taps on a category row: it looks up the category at the row's current adapter position
 * and passes it, with that position, to the adapter's listener if one is set.
 */
package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.NewtonCategoriesAdapterV3;

public class CategoryClickListener implements View.OnClickListener {

    public final NewtonCategoriesAdapterV3.MyViewHolder holder;

    public CategoryClickListener(NewtonCategoriesAdapterV3.MyViewHolder holder, NewtonCategoriesAdapterV3 adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            // getAdapterPosition() is read once, so the category and the position match within one
            // click.
            int position = holder.getAdapterPosition();
            // A negative position means the row is not bound to an item right now, for example
            // while the list is changing, so there is nothing to report.
            if (position < 0) {
                return;
            }
            holder.adapter.listener.onCategoryClick(holder.adapter.categories.get(position), position);
        }
    }
}
