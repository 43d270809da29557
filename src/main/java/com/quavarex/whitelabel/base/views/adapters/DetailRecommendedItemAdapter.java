/*
 * Shows a list of CartItem rows, each with an image, title, price and food-type icon, using one
 * row layout. The currency symbol is read once from Firebase Remote Config in the constructor and
 * put before every price. Each holder gets a RecommendedItemClickListener built with the holder
 * and this adapter, but only if listener is already set when the holder is created, so callers
 * must assign listener before the list first lays out its rows. items is read directly by position
 * and by getItemCount, so the owner edits or replaces it and then notifies the adapter.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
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
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.util.GlideApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.adapters.RecommendedItemClickListener;

import java.util.ArrayList;
import java.util.List;

public class DetailRecommendedItemAdapter extends RecyclerView.Adapter {

    public List<CartItem> items = new ArrayList<>();
    public OnItemClickListener listener;
    public Context context;
    public LayoutInflater inflater;
    public String currencySymbol;

    public interface OnItemClickListener {
        void onItemClick(CartItem item, OrderCategory itemRecommendiation);
    }

    public DetailRecommendedItemAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        currencySymbol = FirebaseRemoteConfig.getInstance().getString("lbl_currency_symbol");
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final DetailRecommendedItemAdapter adapter = DetailRecommendedItemAdapter.this;
        @BindView(R.id.recommended_item_icon_image)
        public ImageView _iconImageView;
        @BindView(R.id.recommended_item_food_type)
        public ImageView _itemFoodTypeImageView;
        @BindView(R.id.recommended_item_title)
        public TextView _itemTitleTextView;
        @BindView(R.id.recommended_item_price)
        public TextView _itemPriceTextView;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // This check runs once per holder. Holders created while listener is null get no click
            // handler, and assigning listener later does not add one to them.
            if (listener != null) {
                view.setOnClickListener(new RecommendedItemClickListener(this, DetailRecommendedItemAdapter.this));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_recommended_item_details_page, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;

        CartItem item = this.items.get(position);

        GlideApp
                .with(context)
                .load(item.getImgLandscapeUrl())
                .dontAnimate()
                .error(R.drawable.broken_link)
                .into(viewHolder._iconImageView);
        viewHolder._itemTitleTextView.setText(item.getTitle());
        float price = item.getPrice();
        // A price of zero with at least one option group shows the customize label instead of a
        // price. The cast to OrderItem runs only when the price is zero, because && stops at the
        // first false test.
        if(price == 0 && ((OrderItem)item).optionGroups != null
                && ((OrderItem)item).optionGroups.size() > 0) {
            viewHolder._itemPriceTextView.setText(context.getString(R.string.option_group_customize_string));
        } else {
            // Joining a float to a string prints its decimal form, so a price of 120 shows the
            // symbol, a space and 120.0. A zero price with no option groups shows the symbol and
            // 0.0.
            viewHolder._itemPriceTextView.setText(currencySymbol+" "+price);
        }
        // For a known type the lookup runs twice, once to test and once to set. A null drawable
        // hides the icon so a reused row does not keep the previous item's icon.
        if (getFoodTypeIcon(item.getFoodType()) != null) {
            viewHolder._itemFoodTypeImageView.setImageDrawable(getFoodTypeIcon(item.getFoodType()));
            viewHolder._itemFoodTypeImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder._itemFoodTypeImageView.setVisibility(View.GONE);
        }
    }


    @Override
    public int getItemCount() {
        return items.size();
    }

    // 1 = veg, 2 = non-veg, 3 = egg; anything else has no icon
    public final Drawable getFoodTypeIcon(int foodType) {
        Drawable returnDrawable = null;
        switch (foodType) {
            case 2:
                returnDrawable = context.getResources().getDrawable(R.drawable.non_veg);
                break;
            case 1:
                returnDrawable = context.getResources().getDrawable(R.drawable.veg);
                break;
            case 3:
                returnDrawable = context.getResources().getDrawable(R.drawable.eggetarian);
                break;
            default:
        }
        return returnDrawable;
    }
}
