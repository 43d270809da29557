/*
 * A RecyclerView adapter that shows recommended cart items on the checkout page. Each row is
 * inflated from `row_recommended_item_checkout_page`, and its holder binds views through
 * ButterKnife and attaches two click listeners when it is created. Those listeners get the holder
 * and this adapter, and reach `listener` and `items` through the static `listenerOf` and `itemsOf`
 * accessors. Binding loads the item image through Glide and fills in the title, the price or a
 * customise label, the food-type icon and the HTML price description. The currency symbol is read
 * from remote config once, when the adapter is built.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.adapters.RecommendedItemAddListener;
import app.adapters.RecommendedItemRemoveListener;
import app.util.AppUtils;
import app.util.CartResetter;
import app.util.GlideApp;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class CheckoutRecommendedItemsAdapter extends RecyclerView.Adapter {
    private final static String LOG_TAG = AppUtils.createLogTag(CheckoutRecommendedItemsAdapter.class);
    public Context context;
    /**
     * Callers fill this list directly. Rows are read by position from it, so after any change the
     * adapter has to be told through RecyclerView's notify methods.
     */
    public List<CartItem> items = new ArrayList<>();
    public LayoutInflater inflater;
    public FirebaseRemoteConfig labelStore;
    /**
     * Captured once in the constructor, so later remote-config values do not reach an adapter that
     * already exists.
     */
    public String currencySymbol;
    /**
     * Null until a caller assigns it. The row click listeners read it through `listenerOf`.
     */
    public ItemActionListener listener;

    public CheckoutRecommendedItemsAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        labelStore = FirebaseRemoteConfig.getInstance();
        currencySymbol =labelStore.getString("lbl_currency_symbol");

    }

    // Accessors used by the row click listeners.
    public static ItemActionListener listenerOf(CheckoutRecommendedItemsAdapter adapter) {
        return adapter.listener;
    }

    /**
     * Returns the live list itself, as a raw `List`, so the listeners can look up the clicked
     * item.
     */
    public static List itemsOf(CheckoutRecommendedItemsAdapter adapter) {
        return adapter.items;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        CartResetter<Drawable> requestBuilder;

        CartItem item = items.get(position);
        // A new Glide request is made on every bind. Loading `into` a recycled view replaces that
        // view's earlier request, so a fast scroll does not show a stale image.
        requestBuilder = GlideApp.with(context).load(item.getImgLandscapeUrl());
        requestBuilder.dontAnimate();
        // Shows `broken_link` when the landscape image fails to load.
        requestBuilder.error(R.drawable.broken_link);
        requestBuilder.into(viewHolder._iconImageView);

        viewHolder._itemTitleTextView.setText(item.getTitle());
        float price = item.getPrice();
        // A zero price on an item with option groups means the price depends on the options
        // chosen, so the row shows the customise label. Example: price 0 with 2 option groups
        // shows the label, while price 0 with no groups shows the symbol, a space and "0.0".
        if (price == 0 && ((OrderItem) item).optionGroups != null && ((OrderItem) item).optionGroups.size() > 0) {
            viewHolder._itemPriceTextView.setText(context.getString(R.string.option_group_customize_string));
        } else {
            // Float concatenation keeps Java's float formatting. For example, 120.5f gives "120.5"
            // and 100f gives "100.0".
            String priceString = currencySymbol+ " " + price;
            viewHolder._itemPriceTextView.setText(priceString);
        }
        // A null drawable means the code is not 1, 2 or 3. Setting visibility in both branches
        // also resets holders recycled from a row that showed an icon.
        if (getFoodTypeDrawable(item.getFoodType()) != null) {
            viewHolder._itemFoodTypeImageView.setImageDrawable(getFoodTypeDrawable(item.getFoodType()));
            viewHolder._itemFoodTypeImageView.setVisibility(View.VISIBLE);
        } else {
            viewHolder._itemFoodTypeImageView.setVisibility(View.GONE);
        }
        // The price description is treated as HTML, so any markup in it is rendered rather than
        // shown as text.
        viewHolder._itemPriceDescTextView.setText(Html.fromHtml(item.getPriceDesc()));
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // `attachToRoot` is false because RecyclerView attaches the row itself.
        View view = inflater.inflate(R.layout.row_recommended_item_checkout_page, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Each callback gets the item together with its category.
     */
    public interface ItemActionListener {
        void onAdd(CartItem item, OrderCategory category);

        void onRemove(CartItem item, OrderCategory category);
    }

    /**
     * The holder is an inner class so that it can hand its enclosing adapter to the click
     * listeners.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommended_item_icon_image)
        public ImageView _iconImageView;

        @BindView(R.id.recommended_item_food_type)
        public ImageView _itemFoodTypeImageView;

        @BindView(R.id.recommended_item_title)
        public TextView _itemTitleTextView;

        @BindView(R.id.recommended_item_price)
        public TextView _itemPriceTextView;

        @BindView(R.id.recommended_item_price_desc)
        public TextView _itemPriceDescTextView;


        @BindView(R.id.recommended_item_add)
        public LinearLayout _addLinearLayout;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap anywhere on the row goes to `RecommendedItemAddListener`, and a tap on the add
            // layout goes to `RecommendedItemRemoveListener`. Both are attached once per holder,
            // not on each bind.
            itemView.setOnClickListener(new RecommendedItemAddListener(this, CheckoutRecommendedItemsAdapter.this));
            _addLinearLayout.setOnClickListener(new RecommendedItemRemoveListener(this, CheckoutRecommendedItemsAdapter.this));


        }
    }

    // Food type codes: 1 veg, 2 non-veg, 3 egg; anything else has no icon.
    public final Drawable getFoodTypeDrawable(int type) {
        // Example: type 2 returns the `non_veg` drawable, while 0 or 4 leave the result null.
        Drawable result = null;
        if (type == 1) {
            result = context.getResources().getDrawable(R.drawable.veg);
        } else if (type == 2) {
            result = context.getResources().getDrawable(R.drawable.non_veg);
        } else if (type == 3) {
            result = context.getResources().getDrawable(R.drawable.eggetarian);
        }
        return result;
    }
}
