/*
 * Shows cart lines in a RecyclerView: each row gets a title, a line total, a quantity, an image
 * and a text summary of chosen options. Its buttons are wired to listeners that receive this
 * adapter, the row holder and the cart item. Rows come only from the public cartItems list, which
 * starts empty and must be filled by the caller. The Cart singleton's map and the currency label
 * are read once in the constructor. onCreateViewHolder inflates one row layout for every view
 * type, and onBindViewHolder resets all row state on each call because holders are reused.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderCombo;
import com.quavarex.whitelabel.base.models.OrderComboGroup;
import com.quavarex.whitelabel.base.models.OrderComboItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.commons.utils.CartItem;

import app.adapters.CartItemQtyResetListener;
import app.adapters.IncrementClickListener;
import app.adapters.ReviewDecrementClickListener;
import app.adapters.RemoveItemClickListener;
import app.util.AppUtils;
import app.util.Cart;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.GlideApp;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Map;

public class ReviewOrderAdapterV3 extends RecyclerView.Adapter {

    public static final String TAG = AppUtils.createLogTag(ReviewOrderAdapterV3.class);

    /**
     * Source of every row: getItemCount returns its size and onBindViewHolder indexes it by
     * position, so changes reach the screen only after the usual RecyclerView notify calls.
     */
    public ArrayList<CartItem> cartItems = new ArrayList<>();

    public Activity activity;
    public FirebaseRemoteConfig localizer;
    public QuantityChangeListener listener;
    public String currencySymbol;


    /**
     * Reference to the Cart singleton's items map, grouped by category, taken once at
     * construction.
     */
    public Map<OrderCategory, ArrayList<CartItem>> categoryItems;

    public ReviewOrderAdapterV3(Activity activity) {
        this.activity = activity;
        categoryItems = Cart.getInstance().getItems();
        localizer = FirebaseRemoteConfig.getInstance();
        // Read once, so a later remote-config change to the currency label does not reach an
        // existing adapter instance.
        currencySymbol = localizer.getString("lbl_currency_symbol");

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false so the row gets the parent's layout params without being added to
        // it; RecyclerView adds it itself.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_review_order_item, parent, false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        final ViewHolder viewHolder = (ViewHolder) holder;

        // A position beyond cartItems leaves the row unbound instead of throwing.
        if (position < cartItems.size()) {

            CartItem item = cartItems.get(position);
            int quantity = item.getQuantity();
            // Keeps at most two decimals and drops trailing zeros: a non-tax price of 2.5 with
            // quantity 3 shows as 7.5, and 10.0 with quantity 2 shows as 20.
            DecimalFormat df = new DecimalFormat("#.##");

            viewHolder.__name.setText(item.getTitle());
            // The price shown is the line total, unit non-tax price times quantity, not the unit
            // price.
            viewHolder.__price.setText(currencySymbol + " " + df.format(item.getNonTaxPrice() * quantity));
            viewHolder.__qty.setText(Integer.toString(quantity));
            // Glide shows the preloader until the image arrives, crops it to fill the icon, fades
            // it in, and shows broken_link if loading fails.
            GlideApp.with(activity).load(item.getImgUrl())
                    .placeholder(R.drawable.preloader)
                    .centerCrop()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.broken_link)
                    .into(viewHolder.__icon);

            // Exactly one of the two quantity controls is visible; both visibilities are set on
            // every bind because a reused holder may carry the other state.
            if (quantity > 0) {
                viewHolder.__qtyControlWithNoQty.setVisibility(View.GONE);
                viewHolder.__qtyControlWithQty.setVisibility(View.VISIBLE);
            } else {
                viewHolder.__qtyControlWithQty.setVisibility(View.GONE);
                viewHolder.__qtyControlWithNoQty.setVisibility(View.VISIBLE);
                // Only rows with quantity zero or less get the reset listener; if the holder is
                // reused for a row with quantity, this layout is hidden, so it takes no clicks.
                viewHolder.__qtyControlWithNoQty.setOnClickListener(new CartItemQtyResetListener(this, item, viewHolder));
            }

            // isCombo picks the concrete type: false rows are cast to OrderItem and true rows to
            // OrderCombo, so an item whose flag disagrees with its class throws
            // ClassCastException.
            if (!item.isCombo()) {

                OrderItem orderItem = (OrderItem) item;

                if (!AppUtils.isNullOrEmpty(orderItem.optionGroups)) {

                    // Both summaries are built in one pass: non-default groups go to sb, default
                    // groups to sbOptionsToRemove.
                    StringBuilder sb = new StringBuilder();
                    StringBuilder sbOptionsToRemove = new StringBuilder();
                    int groupStrCnt = 0;
                    int cnt = 0;
                    int groupStrOptionsToRemoveCnt = 0;
                    int optionsToRemoveCnt = 0;

                    for (OrderItemOptionGroup optionGroup : orderItem.optionGroups) {

                        // Each non-default group becomes one bullet line: a Size group with Large
                        // and a Toppings group with Olive and Corn give "• Size: Large", then "•
                        // Toppings: Olive, Corn" on the next line.
                        if (!optionGroup.isDefault) {
                            if (groupStrCnt > 0)
                                sb.append("\n");

                            sb.append("• ");
                            sb.append(optionGroup.title);
                            sb.append(": ");

                            for (OrderItemOption option : optionGroup.options) {
                                if (cnt > 0) {
                                    sb.append(", ");
                                }

                                sb.append(option.title);
                                cnt++;
                            }

                            // cnt restarts per group so each group's first option has no leading
                            // comma.
                            cnt = 0;
                            groupStrCnt++;
                        } else {
                            // Each default group gets its own "To remove:" bullet;
                            // optionsToRemoveCnt is not reset between groups, so it counts options
                            // across all default groups.
                            if (groupStrOptionsToRemoveCnt > 0)
                                sbOptionsToRemove.append("\n");

                            sbOptionsToRemove.append("• ");
                            sbOptionsToRemove.append("To remove: ");

                            for (OrderItemOption option : optionGroup.options) {
                                if (optionsToRemoveCnt > 0) {
                                    sbOptionsToRemove.append(", ");
                                }

                                sbOptionsToRemove.append(option.title);
                                optionsToRemoveCnt++;
                            }

                            groupStrOptionsToRemoveCnt++;
                        }
                    }

                    // sb is empty only when every group is default, and then the options view is
                    // hidden.
                    if (sb.length() > 0) {
                        viewHolder.__itemOpts.setText(sb.toString());
                        viewHolder.__itemOpts.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.__itemOpts.setVisibility(View.GONE);
                    }

                    // Shown only if some default group had at least one option; a default group
                    // with no options appends its bullet text but does not by itself make the view
                    // visible.
                    if (optionsToRemoveCnt > 0) {
                        viewHolder.__itemOptsToRemove.setText(sbOptionsToRemove.toString());
                        viewHolder.__itemOptsToRemove.setVisibility(View.VISIBLE);
                    } else {
                        viewHolder.__itemOptsToRemove.setVisibility(View.GONE);
                    }

                } else {
                    // Without option groups both summary views are hidden, so a reused holder does
                    // not keep an earlier row's options.
                    viewHolder.__itemOpts.setVisibility(View.GONE);
                    viewHolder.__itemOptsToRemove.setVisibility(View.GONE);
                }
            } else {
                OrderCombo combo = (OrderCombo) item;
                // Combos never use the separate to-remove view; removals are written into the main
                // summary.
                viewHolder.__itemOptsToRemove.setVisibility(View.GONE);

                if (!AppUtils.isNullOrEmpty(combo.comboGroups)) {

                    StringBuilder sb = new StringBuilder();

                    boolean hasComboItems = false;

                    // Each combo group adds a newline, its title and ": ", then another newline,
                    // so the combo text starts with a newline.
                    for (OrderComboGroup comboGroup : combo.comboGroups) {
                        sb.append("\n");
                        sb.append(comboGroup.title);
                        sb.append(": ");
                        sb.append("\n");

                            if (!AppUtils.isNullOrEmpty(comboGroup.orderComboItemsList)) {

                                hasComboItems = true;

                                for (OrderComboItem comboItem : comboGroup.orderComboItemsList) {

                                    // An item with option groups gives "• name: " and a newline,
                                    // its non-default options joined by commas across all its
                                    // groups, a newline, then its default options after a single
                                    // "(-) " prefix. Example: Burger with non-default options
                                    // Cheese and Bacon and default option Onion gives "• Burger:
                                    // ", "Cheese, Bacon" and "(-) Onion" on separate lines, then a
                                    // blank line.
                                    if (!AppUtils.isNullOrEmpty(comboItem.optionGroups)) {

                                        sb.append("• ");
                                        sb.append(comboItem.name);
                                        sb.append(": ");
                                        sb.append("\n");

                                        StringBuilder sbOptionsToRemove = new StringBuilder();
                                        // Counters are fresh for each combo item, so commas and
                                        // the "(-) " prefix restart per item.
                                        int cnt = 0;
                                        int groupStrOptionsToRemoveCnt = 0;
                                        int groupOptionsToRemoveCnt = 0;

                                        for (OrderItemOptionGroup optionGroup : comboItem.optionGroups) {

                                            if (!optionGroup.isDefault) {

                                                for (OrderItemOption option : optionGroup.options) {

                                                    if (cnt > 0) {
                                                        sb.append(", ");
                                                    }

                                                    sb.append(option.title);


                                                    // log message is built but never printed
                                                    new StringBuilder().append("Adding item :  ").append(option.title).toString();

                                                    cnt++;

                                                }


                                            } else {
                                                if (groupOptionsToRemoveCnt == 0) {
                                                    sbOptionsToRemove.append("(-) ");
                                                }

                                                for (OrderItemOption option : optionGroup.options) {
                                                    if (groupStrOptionsToRemoveCnt > 0) {
                                                        sbOptionsToRemove.append(", ");
                                                    }

                                                    sbOptionsToRemove.append(option.title);
                                                    new StringBuilder().append("Remove item :  ").append(option.title).toString();
                                                    groupStrOptionsToRemoveCnt++;
                                                }

                                                groupOptionsToRemoveCnt++;
                                            }


                                        }

                                        sb.append("\n");
                                        sb.append(sbOptionsToRemove);
                                        sb.append("\n");
                                        sb.append("\n");

                                    }else {

                                        // An item without option groups is shown with its
                                        // quantity, for example "• Fries: 2 (Qty)".
                                        sb.append("• ");
                                        sb.append(comboItem.name);
                                        sb.append(": ");
                                        sb.append(comboItem.quantity);
                                        sb.append(" (Qty)");
                                        sb.append("\n");
                                    }


                                    // The text is reset after each item with everything built so
                                    // far, so the view ends with the whole combo summary; sb
                                    // always holds at least the group header here, so the view is
                                    // made visible.
                                    if (sb.length() > 0) {
                                        viewHolder.__itemOpts.setText(sb.toString());
                                        viewHolder.__itemOpts.setVisibility(View.VISIBLE);
                                    } else {
                                        viewHolder.__itemOpts.setVisibility(View.GONE);
                                    }
                                }

                            } else {
                                // An empty combo group hides the to-remove view, and hides the
                                // options view only if no earlier group in the same combo had items.
                                if (!hasComboItems) {
                                    viewHolder.__itemOpts.setVisibility(View.GONE);
                                }
                                viewHolder.__itemOptsToRemove.setVisibility(View.GONE);
                            }

                    }

                }

            }


            // Listeners are replaced on every bind so the buttons act on the item now shown, not
            // one from an earlier use of this holder.
            viewHolder.__add.setOnClickListener(new IncrementClickListener(this, viewHolder, item));

            // The decrement listener also receives the same price formatter.
            viewHolder.__remove.setOnClickListener(new ReviewDecrementClickListener(this, viewHolder, item, df));

            viewHolder.__delete.setOnClickListener(new RemoveItemClickListener(this, item, viewHolder));
        }
    }

    @Override
    public int getItemCount() {
        // Counts cartItems only; categoryItems does not affect the row count.
        return cartItems.size();
    }


    /**
     * Holds the views of one row; the annotated fields are filled through
     * ReviewOrderAdapterV3$ViewHolder_ViewBinding when the constructor calls ButterKnife.bind.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.name)
        public TextView __name;
        @BindView(R.id.price)
        public TextView __price;
        @BindView(R.id.quantity_txt)
        public TextView __qty;
        @BindView(R.id.item_opts)
        public TextView __itemOpts;
        @BindView(R.id.item_opts_to_remove)
        public TextView __itemOptsToRemove;
        @BindView(R.id.delete)
        public ImageView __delete;
        @BindView(R.id.bttn_add)
        public ImageView __add;
        @BindView(R.id.bttn_remove)
        public ImageView __remove;
        @BindView(R.id.review_order_icon)
        public ImageView __icon;
        @BindView(R.id.qty_control_with_no_qty_lay)
        public LinearLayout __qtyControlWithNoQty;
        @BindView(R.id.qty_control_with_qty_lay)
        public LinearLayout __qtyControlWithQty;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
        }
    }

    public interface QuantityChangeListener {
        /**
         * Reports a cart item together with its new quantity.
         */
        void onQuantityChanged(CartItem item, int quantity);
    }
}
