package app.adapters;

import android.view.View;

import com.quavarex.whitelabel.base.views.adapters.NewtonCategoriesAdapterV3;

/**
 * Category row click: it passes the category and its current adapter position to the listener, if
 * one is set.
 */
public class CategoryClickListener implements View.OnClickListener {

    public final NewtonCategoriesAdapterV3.MyViewHolder holder;

    public CategoryClickListener(NewtonCategoriesAdapterV3.MyViewHolder holder, NewtonCategoriesAdapterV3 adapter) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (holder.adapter.listener != null) {
            // getAdapterPosition() is called twice; both calls return the same value within one
            // click.
            holder.adapter.listener.onCategoryClick(holder.adapter.categories.get(holder.getAdapterPosition()), holder.getAdapterPosition());
        }
    }
}
