/*
 * Renders a list of CartItem objects as recommended-item rows and keeps each row's price, stock
 * and quantity display in step with its item. onBindViewHolder fills a reused holder from the item
 * at its position and attaches fresh click listeners. Those listeners receive this adapter, the
 * item and the holder, so cart changes are handled outside this class. A bus subscription patches
 * like data into the matching item in place. Static getters and setters expose the context,
 * fragment, cart session, preferences, remote config, ready flag and order category to code that
 * holds an instance.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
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
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.models.events.ItemLikeLocallyEvent;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.GlideApp;
import app.adapters.AddItemForwardListener;
import app.adapters.ItemDetailsClickListener;
import app.adapters.RecommendedAddListener;
import app.adapters.RecommendedRemoveListener;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;
import app.util.CartResetter;
import app.auth.marker.CartService;
import com.squareup.otto.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * Recycler adapter for recommended items; it registers itself on the event bus when constructed,
 * and the landing fragment unregisters it when it replaces it or is destroyed.
 */
public class NewtonRecommendedItemAdapter extends RecyclerView.Adapter<NewtonRecommendedItemAdapter.MyViewHolder> {

    /**
     * Starts empty, so getItemCount returns 0 before setCartItems is called. setCartItems stores
     * the caller's list itself rather than a copy, so later changes the caller makes to that list
     * show up here too.
     */
    public List<CartItem> cartItems = new ArrayList<>();
    public LayoutInflater layoutInflater;
    /**
     * Only written and read through the static setReady and isReady helpers; nothing in this
     * adapter branches on it.
     */
    public boolean ready = false;
    /**
     * Null until setOrderCategory is called.
     */
    public OrderCategory orderCategory;
    public CartService session;
    public SharedPreferences preferences;
    public Context context;
    public FirebaseRemoteConfig appConfig = FirebaseRemoteConfig.getInstance();
    public Fragment fragment;

    /**
     * Read once in the constructor, so a later change to the remote config value is only picked up
     * by a newly built adapter.
     */
    public String currencySymbol;
    public static final String TAG = AppUtils.createLogTag(NewtonRecommendedItemAdapter.class);

    public NewtonRecommendedItemAdapter(Context context, Fragment fragment) {
        this.context = context;
        this.fragment = fragment;
        layoutInflater = LayoutInflater.from(context);
        currencySymbol = FirebaseRemoteConfig.getInstance().getString("lbl_currency_symbol");
        preferences = this.context.getSharedPreferences("shared_pref.no_session", Context.MODE_PRIVATE);
        session = Cart.getInstance();
        // Registering here makes the adapter reachable from the bus as soon as it exists, before
        // any items are set.
        EventBusHolder.bus.register(this);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.recommended_item_icon_image)
        public ImageView _iconImageView;
        @BindView(R.id.recommended_item_icon_check)
        public ImageView _iconCheckImageView;
        @BindView(R.id.recommended_item_food_type)
        public ImageView _itemFoodTypeImageView;
        @BindView(R.id.recommended_item_title)
        public TextView _itemTitleTextView;
        @BindView(R.id.recommended_item_price)
        public TextView _itemPriceTextView;
        @BindView(R.id.recommended_item_price_desc)
        public TextView _itemPriceDescTextView;
        @BindView(R.id.recommended_item_qty_controls)
        public LinearLayout _quantityControls;
        @BindView(R.id.recommended_item_cart_item_with_no_qty)
        public LinearLayout _noQuantityLinearLayout;
        @BindView(R.id.recommended_item_cart_item_with_qty)
        public LinearLayout _withQuantityLinearLayout;
        @BindView(R.id.quantity_txt)
        public TextView _quantityTextView;
        @BindView(R.id.recommended_out_of_stock)
        public TextView _outOfStockTextView;
        @BindView(R.id.recommended_alpha_view)
        public View _alphaView;

        @BindView(R.id.bttn_add)
        public ImageView _addItemButton;
        @BindView(R.id.bttn_remove)
        public ImageView _removeItemButton;


        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills every @BindView field from itemView and fails if the row lacks one of them, so
            // the holder is complete before any bind.
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Must not be null, since getItemCount calls size() on it. notifyDataSetChanged rebinds every
     * visible row, so listeners and visibility states are rebuilt from the new items.
     */
    public void setCartItems(List<CartItem> cartItems) {
        this.cartItems = cartItems;
        notifyDataSetChanged();
    }

    @Subscribe
    public void onItemLikedLocally(ItemLikeLocallyEvent itemLikeLocallyEvent) {
        CartItem cartItem = itemLikeLocallyEvent.cartItem;
        for (CartItem cartItem1 : cartItems) {
            if (cartItem1.getId() == cartItem.getId()) {
                cartItem1.setLikesCount(cartItem.getLikesCount());
                cartItem1.setUserLiked(cartItem.isUserLiked());
                break;
            }
        }
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_newton_featured_items, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return cartItems.size();
    }

    public List<CartItem> getCartItems() {
        return cartItems;
    }


    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        CartItem cartItem = cartItems.get(position);

        // Each bind starts a new image load into the same ImageView. broken_link is shown if
        // loading fails, and dontAnimate avoids a fade when a reused row switches images.
        CartResetter<Drawable> imageRequest = GlideApp.with(context).load(cartItem.getImgLandscapeUrl());
        imageRequest.dontAnimate();
        imageRequest.error(R.drawable.broken_link);
        imageRequest.into(holder._iconImageView);

        holder._itemTitleTextView.setText(cartItem.getTitle());

        float price = cartItem.getPrice();

        // Free items with option groups are priced on customization
        List<OrderItemOptionGroup> orderItemOptionGroupList;
        // The cast to OrderItem happens only when the price is 0, because of short-circuit
        // evaluation, so any zero-priced item must be an OrderItem or binding throws
        // ClassCastException. Example: price 0 with two option groups shows the customize text;
        // price 0 with null or empty groups falls through to the numeric label.
        if (price == 0.00f && (orderItemOptionGroupList = ((OrderItem) cartItem).optionGroups) != null && orderItemOptionGroupList.size() > 0) {
            holder._itemPriceTextView.setText(context.getString(R.string.option_group_customize_string));
        } else {
            // Float concatenation uses Java's default formatting, so 49.5f shows as "<symbol>
            // 49.5" and 50f as "<symbol> 50.0", with no fixed number of decimals.
            String itemPriceText = currencySymbol + " " + price;
            holder._itemPriceTextView.setText(itemPriceText);
        }


        if (cartItem.getPriceDesc() != null) {
            // The description is parsed as HTML, so tags in it render as styled text; the label is
            // only set when a description exists.
            holder._itemPriceDescTextView.setText(Html.fromHtml(cartItem.getPriceDesc()));
        }

        // Types 1, 2 and 3 map to an icon. Any other value returns null, and GONE then hides the
        // icon so it takes no space.
        if (getFoodTypeDrawable(cartItem.getFoodType()) != null) {
            holder._itemFoodTypeImageView.setImageDrawable(getFoodTypeDrawable(cartItem.getFoodType()));
            holder._itemFoodTypeImageView.setVisibility(View.VISIBLE);
        } else {
            holder._itemFoodTypeImageView.setVisibility(View.GONE);
        }

        // Only a stock of exactly 0 counts as out of stock, showing the overlay and label and
        // hiding the quantity controls. Any other value, negative included, takes the in-stock
        // branch.
        if (cartItem.getCurrentStock() == 0) {
            holder._outOfStockTextView.setVisibility(View.VISIBLE);
            holder._quantityControls.setVisibility(View.GONE);
            holder._alphaView.setVisibility(View.VISIBLE);
        } else {
            holder._outOfStockTextView.setVisibility(View.GONE);
            holder._quantityControls.setVisibility(View.VISIBLE);
            holder._alphaView.setVisibility(View.GONE);
        }

        int quantity = cartItem.getQuantity();
        // A quantity of 1 or more shows the count, the check icon and the with-quantity layout; 0
        // or less shows the no-quantity layout instead. Example: quantity 3 sets the text "3" and
        // hides the no-quantity layout.
        if (quantity >= 1) {
            holder._quantityTextView.setText(quantity + "");
            holder._noQuantityLinearLayout.setVisibility(View.GONE);
            holder._withQuantityLinearLayout.setVisibility(View.VISIBLE);
            holder._iconCheckImageView.setVisibility(View.VISIBLE);
        } else {
            holder._iconCheckImageView.setVisibility(View.GONE);
            holder._noQuantityLinearLayout.setVisibility(View.VISIBLE);
            holder._withQuantityLinearLayout.setVisibility(View.GONE);
        }

        // Listeners are created on every bind and replace those set for the item this holder
        // showed before, so each click acts on the item bound last.
        holder._quantityControls.setOnClickListener(new AddItemForwardListener(this, holder));

        holder._removeItemButton.setOnClickListener(new RecommendedRemoveListener(this, cartItem, holder));

        holder._addItemButton.setOnClickListener(new RecommendedAddListener(this, cartItem, holder));

        holder.itemView.setOnClickListener(new ItemDetailsClickListener(this, cartItem, holder));

    }

    /**
     * Stores the flag on the given adapter and returns the stored value, so the result always
     * equals value.
     */
    public static boolean setReady(NewtonRecommendedItemAdapter instance, boolean value) {
        instance.ready = value;
        return instance.ready;
    }

    /**
     * Maps codes 1, 2 and 3 to the veg, non-veg and eggetarian drawables. Any other code returns
     * null, which onBindViewHolder treats as no icon.
     */
    public final Drawable getFoodTypeDrawable(int foodType) {
        switch (foodType) {
            case 1:
                return context.getResources().getDrawable(R.drawable.veg);
            case 2:
                return context.getResources().getDrawable(R.drawable.non_veg);
            case 3:
                return context.getResources().getDrawable(R.drawable.eggetarian);
        }
        return null;
    }

    /**
     * Like the other static helpers, this takes the adapter explicitly and returns its field
     * unchanged; instance must not be null.
     */
    public static FirebaseRemoteConfig getAppConfig(NewtonRecommendedItemAdapter instance) {
        return instance.appConfig;
    }

    public static SharedPreferences getPreferences(NewtonRecommendedItemAdapter instance) {
        return instance.preferences;
    }

    public static boolean isReady(NewtonRecommendedItemAdapter instance) {
        return instance.ready;
    }

    public static CartService getSession(NewtonRecommendedItemAdapter instance) {
        return instance.session;
    }


    public static OrderCategory getOrderCategory(NewtonRecommendedItemAdapter instance) {
        return instance.orderCategory;
    }

    /**
     * Returns the value just stored, so a caller can assign the category and use it in one
     * expression.
     */
    public static OrderCategory setOrderCategory(NewtonRecommendedItemAdapter instance, OrderCategory orderCategory) {
        instance.orderCategory = orderCategory;
        return instance.orderCategory;
    }

    public static Context getContext(NewtonRecommendedItemAdapter instance) {
        return instance.context;
    }

    public static Fragment getFragment(NewtonRecommendedItemAdapter instance) {
        return instance.fragment;
    }

}
