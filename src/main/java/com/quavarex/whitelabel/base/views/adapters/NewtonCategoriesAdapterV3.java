/*
 * Shows at most four OrderCategory tiles, each with an image and name. When there are more
 * categories, the fourth tile carries an overlay that counts the rest. Each holder attaches a
 * CategoryClickListener built with the holder and this adapter, so clicks are handled there.
 * Images load through GlideApp with no animation and show a broken-link drawable if loading fails.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;

import app.util.GlideApp;
import app.adapters.CategoryClickListener;

import java.util.ArrayList;
import java.util.List;

public class NewtonCategoriesAdapterV3 extends RecyclerView.Adapter {

    public List<OrderCategory> categories = new ArrayList<>();
    public OnCategoryClickListener listener;
    public LayoutInflater inflater;

    public Context context;

    public interface OnCategoryClickListener {
        void onCategoryClick(OrderCategory category, int pos);
    }

    public NewtonCategoriesAdapterV3(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(this.context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final NewtonCategoriesAdapterV3 adapter = NewtonCategoriesAdapterV3.this;
        @BindView(R.id.category_image_view)
        public ImageView _categoryImageView;
        @BindView(R.id.category_name_text_view)
        public TextView _titleTextView;
        @BindView(R.id.category_alpha_view)
        public View _alphaView;
        @BindView(R.id.category_more)
        public TextView _moreTextView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            view.setOnClickListener(new CategoryClickListener(this, NewtonCategoriesAdapterV3.this));
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_newton_categories, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        OrderCategory category = this.categories.get(position);

        // Example: seven categories give four rows, and row 3 shows the overlay with +3 more,
        // since seven minus the four shown is three. With exactly four categories no overlay
        // appears. The else branch hides both views so a reused holder does not keep the overlay.
        if (position == 3 && categories.size() > 4) {
            mHolder._alphaView.setVisibility(View.VISIBLE);
            mHolder._moreTextView.setVisibility(View.VISIBLE);
            String more = "+" + (categories.size() - 4) + " more";
            mHolder._moreTextView.setText(more);
        } else {
            mHolder._alphaView.setVisibility(View.GONE);
            mHolder._moreTextView.setVisibility(View.GONE);
        }

        mHolder._titleTextView.setText(category.name);

        GlideApp
                .with(context)
                .load(category.imageUrl)
                .dontAnimate()
                .error(R.drawable.broken_link)
                .into(mHolder._categoryImageView);
    }

    @Override
    public int getItemCount() {
        // Caps the count at four, so categories past the fourth are never bound and appear only in
        // the count on the last tile.
        return categories.size() <= 4 ? categories.size() : 4;
    }

}
