/*
 * Shows a customer's previous orders in a RecyclerView and drives re-ordering one of them into the
 * cart. onCreateViewHolder inflates a row whose holder binds its views and attaches click
 * listeners for the re-order label and for the whole row, and onBindViewHolder fills the row from
 * reorderObjects. A re-order goes through onReorderClicked, which asks for confirmation when the
 * cart already has items, and then requestReorder, which sends the order and store ids to
 * OrderingApiService. onReOrderEvent handles a ReOrderEvent carrying the reply: it reports errors
 * or unavailable items and calls addItemsToCart, which fills the shared Cart and opens the review
 * screen. store and reorderObjects are public and set from outside, while cartManager is fetched
 * lazily.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.NewtonReorderObject;
import com.quavarex.whitelabel.base.models.OrderDetail;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderStatusItem;
import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.CustomTabBarView;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.adapters.CancelDialogListener;
import app.adapters.ReorderClickListener;
import app.adapters.OpenMapClickListener;
import app.adapters.DismissDialogListener;
import app.adapters.OrderDetailsClickListener;
import app.adapters.ReorderClickListener2;
import app.util.AppUtils;
import app.util.time.TimeUtils;
import app.util.Cart;
import app.util.CartResetter;
import app.analytics.AnalyticsHub;
import app.util.AppLogger;
import app.util.GlideApp;

import java.util.ArrayList;
import java.util.List;

public class NewtonPreviousOrderAdapter extends RecyclerView.Adapter {
    public static final String TAG = AppUtils.createLogTag(NewtonPreviousOrderAdapter.class);
    public Context context;
    /**
     * Holds the rows shown, one per entry. It starts empty, so the list shows nothing until it is
     * filled from outside.
     */
    public List<NewtonReorderObject> reorderObjects = new ArrayList<>();
    public LayoutInflater inflater;
    /**
     * The shared cart. It stays null until initCart or addItemsToCart fetches Cart.getInstance(),
     * so getCart can return null before either has run.
     */
    public Cart cartManager;
    public FirebaseRemoteConfig labelManager;
    /**
     * The store the re-order is placed against. While it is null, requestReorder shows a no-store
     * dialog instead of calling the server.
     */
    public Store store;


    public NewtonPreviousOrderAdapter(Context context) {
        super();
        this.context = context;

        this.inflater = LayoutInflater.from(context);
        // The remote config instance is taken once here and read again on every bind for the
        // currency symbol.
        labelManager = FirebaseRemoteConfig.getInstance();

    }

    // Accessors used by the row and dialog listeners.
    public static List getReorderObjects(NewtonPreviousOrderAdapter adapter) {
        return adapter.reorderObjects;
    }

    public static Context getContext(NewtonPreviousOrderAdapter adapter) {
        return adapter.context;
    }

    public static Cart getCart(NewtonPreviousOrderAdapter adapter) {
        return adapter.cartManager;
    }


    @Override
    public int getItemCount() {
        return reorderObjects.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;

        // Each entry must have non-null orderDetails with a summary and an items list. The items
        // list drives both the count and the three preview slots.
        OrderStatusV2 order = reorderObjects.get(position).orderDetails.summary;
        List<OrderStatusItem> orderItems = reorderObjects.get(position).orderDetails.items;
        // The count's digits are joined directly to a string resource, so 4 items gives "4"
        // followed by that resource's text.
        String itemCount = orderItems.size() + context.getString(R.string.items_list_screen_no_content_state_key_string);
        myViewHolder._previousNumberItemsOrdered.setText(itemCount);
        // Builds the currency symbol from remote config followed by the total's string form, using
        // a StringBuilder.
        String orderTotal = AppLogger.newBuilder(labelManager.getString("lbl_currency_symbol")).append(order.total).toString();
        myViewHolder._previousOrderTotal.setText(orderTotal);
        // Fills the first preview slot with the first item's image, center-cropped and falling
        // back to a broken-link drawable if loading fails, and with its title.
        if (orderItems.size() >= 1) {
            CartResetter<Drawable> glideRequest = GlideApp.with(context).load(orderItems.get(0).imgUrl);
            glideRequest.centerCrop();
            glideRequest.error(R.drawable.broken_link);
            glideRequest.into(myViewHolder._previousItemImage1);
            myViewHolder._previousItemTitle1.setText(orderItems.get(0).title);
        }
        // Slots two and three are cleared when the order has fewer items, because holders are
        // recycled and would otherwise keep images and titles from an earlier order. For example,
        // a 2-item order fills slots 1 and 2 and clears slot 3.
        if (orderItems.size() >= 2) {
            CartResetter<Drawable> glideRequest = GlideApp.with(context).load(orderItems.get(1).imgUrl);
            glideRequest.centerCrop();
            glideRequest.error(R.drawable.broken_link);
            glideRequest.into(myViewHolder._previousItemImage2);
            myViewHolder._previousItemTitle2.setText(orderItems.get(1).title);
        } else {
            GlideApp.with(context).clear(myViewHolder._previousItemImage2);
            myViewHolder._previousItemTitle2.setText("");
        }
        if (orderItems.size() >= 3) {
            CartResetter<Drawable> glideRequest = GlideApp.with(context).load(orderItems.get(2).imgUrl);
            glideRequest.centerCrop();
            glideRequest.error(R.drawable.broken_link);
            glideRequest.into(myViewHolder._previousItemImage3);
            myViewHolder._previousItemTitle3.setText(orderItems.get(2).title);
        } else {
            GlideApp.with(context).clear(myViewHolder._previousItemImage3);
            myViewHolder._previousItemTitle3.setText("");
        }
        // The delivery time, formatted by TimeUtils, is shown as the order date.
        String orderedDate = TimeUtils.formatDate(order.deliveryDt);
        myViewHolder._previousOrderDate.setText(orderedDate);
        myViewHolder._previousOrderStatus.setText(order.currentState);
        // Status is matched case-insensitively, so "Placed" and "PLACED" get the same style.
        // Cancelled and expired share a style, and any other text gets the unknown style.
        // currentState must be non-null, since equalsIgnoreCase is called on it.
        if (order.currentState.equalsIgnoreCase("placed")) {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_placed);
            AppLogger.setTextColor(context, R.color.order_status_placed, myViewHolder._previousOrderStatus);
        } else if (order.currentState.equalsIgnoreCase("acknowledged")) {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_acknowledged);
            AppLogger.setTextColor(context, R.color.order_status_acknowledged, myViewHolder._previousOrderStatus);
        } else if (order.currentState.equalsIgnoreCase("completed")) {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_delivered);
            AppLogger.setTextColor(context, R.color.order_status_delivered, myViewHolder._previousOrderStatus);
        } else if (order.currentState.equalsIgnoreCase("dispatched")) {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_dispatched);
            AppLogger.setTextColor(context, R.color.order_status_dispatched, myViewHolder._previousOrderStatus);
        } else if (order.currentState.equalsIgnoreCase("cancelled") || order.currentState.equalsIgnoreCase("expired")) {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_cancel);
            AppLogger.setTextColor(context, R.color.order_status_cancel, myViewHolder._previousOrderStatus);
        } else {
            myViewHolder._previousOrderStatus.setBackgroundResource(R.drawable.bg_order_status_unknown);
            AppLogger.setTextColor(context, R.color.order_status_unknown, myViewHolder._previousOrderStatus);
        }


    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row to its parent itself. parent is
        // still passed so the row's layout params apply.
        View itemView = inflater.inflate(R.layout.row_newton_previous_order, parent, false);

        return new MyViewHolder(itemView);
    }

    public static void addItemsToCartFor(NewtonPreviousOrderAdapter adapter, ReOrderResponse response) {
        adapter.addItemsToCart(response);
    }

    public static void requestReorderFor(NewtonPreviousOrderAdapter adapter, OrderDetail detail) {
        adapter.requestReorder(detail);
    }

    // Asks before replacing a non-empty cart with the items of a previous order.
    public static void onReorderClicked(NewtonPreviousOrderAdapter adapter, OrderDetail detail) {
        // The cart is fetched first so that hasItems has a non-null cart to query.
        adapter.initCart();
        // A non-empty cart brings up a confirmation dialog whose accept button goes to
        // ReorderClickListener with the same detail. An empty cart goes straight to the server
        // request.
        if (adapter.cartManager.hasItems()) {
            new AlertDialog.Builder(adapter.context).setMessage(adapter.context.getString(R.string.lbl_re_order_prev_cart_remove))
                    .setPositiveButton(adapter.context.getString(R.string.accept_alert_action_title),
                            new ReorderClickListener(adapter, detail))
                    .setNegativeButton(adapter.context.getString(R.string.cancel_alert_action_title),
                            new CancelDialogListener(adapter)).create()
                    .show();
        } else {
            adapter.requestReorder(detail);
        }
    }

    /**
     * Fetches the shared cart only once, and later calls keep the cached reference.
     */
    public final void initCart() {
        if (cartManager == null) {
            cartManager = Cart.getInstance();
        }
    }

    public final void requestReorder(OrderDetail detail) {
        // Without a store there is no id to send. A dialog offers OpenMapClickListener on accept
        // and DismissDialogListener on cancel, and no request is made.
        if (store == null) {
            AppUtils.showAlertDialog(context, context.getString(R.string.alert_title_no_store_available),
                    context.getResources().getString(R.string.reorder_no_store),
                    context.getString(R.string.accept_alert_action_title), new OpenMapClickListener(this),
                    context.getString(R.string.cancel_alert_action_title), new DismissDialogListener(this));
            return;
        }
        // detail.summary.id is sent as its int value in decimal, so 1042 becomes "1042". store.id
        // becomes a string by being appended to an empty builder.
        String orderId = Integer.toString(detail.summary.id.intValue());
        String storeId = AppLogger.newBuilder("").append(store.id).toString();
        // The first argument is the simple name of CustomTabBarView, that is "CustomTabBarView".
        // This method neither waits for nor reads a result.
        OrderingApiService.reOrder2(CustomTabBarView.class.getSimpleName(), AppUtils.getAuthHeader(context, true),
                orderId, storeId, null, null);
    }

    public void onReOrderEvent(ReOrderEvent reorderEvent) {

        // A missing response or a set error flag shows a short toast and adds nothing to the cart.
        // The toast uses the event's message when present and the generic re-order error text
        // otherwise.
        if (reorderEvent.response == null || reorderEvent.isError) {
            String msg = context.getResources().getString(R.string.re_order_error);
            if (reorderEvent.message != null) {
                msg = reorderEvent.message;
            }
            Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();

        } else {

            // When the available items are null or empty, nothing can be added, so a dialog with
            // only an accept button is shown and the method stops.
            if (AppUtils.isNullOrEmpty(reorderEvent.response.itemsAvailable)) {
                AppUtils.showAlertDialog(context, context.getString(R.string.reorder_fail_dialog_head),
                        context.getString(R.string.reorder_few_items_not_avalible),
                        context.getString(R.string.accept_alert_action_title), null, null, null);
                return;
            }
            // When no item is unavailable, the available items are logged into a builder and added
            // to the cart right away.
            if (AppUtils.isNullOrEmpty(reorderEvent.response.itemsNotAvailable)
                    || reorderEvent.response.itemsNotAvailable.size() <= 0) {
                StringBuilder logBuilder = AppLogger.newBuilder(" re-order response Received ");
                AppLogger.appendTo(reorderEvent.response.itemsAvailable, logBuilder);
                addItemsToCart(reorderEvent.response);

            } else {
                // Otherwise the unavailable item names are joined in list order and placed between
                // two message strings. The available items are added only if the user accepts, and
                // cancel does nothing.
                String itemString = "";

                for (OrderItem notAvailableItem : reorderEvent.response.itemsNotAvailable) {
                    itemString = AppLogger.concatBuilder(itemString, "").append(notAvailableItem.name).toString();
                }
                itemString = AppLogger.concat(itemString, "\n\n");
                AppUtils.showAlertDialog(context, null,
                        context.getString(R.string.reorder_few_items_not_avalible) + itemString +
                                context.getResources().getString(R.string.reorder_few_items_not_avalible_continue),
                        context.getString(R.string.accept_alert_action_title), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                addItemsToCart(reorderEvent.response);

                            }
                        }, context.getString(R.string.cancel_alert_action_title), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                            }
                        });

            }
        }
    }

    /**
     * Adds every available item under its category and keeps going past failures. Each failing
     * item shows a toast and marks the batch as failed. Items added before or after a failure stay
     * in the cart, but the review screen opens only when no add failed. For example, three items
     * with the second one throwing leave two in the cart and no navigation.
     */
    public final void addItemsToCart(ReOrderResponse reOrderResponse) {
        boolean isAdded = true;
        // Uses the same lazy fetch as initCart, because the static addItemsToCartFor and
        // onReOrderEvent reach this method without going through onReorderClicked.
        if (cartManager == null) {
            cartManager = Cart.getInstance();
        }
        for (OrderItem itemAvailable : reOrderResponse.itemsAvailable) {
            // Adding items to cart
            try {
                cartManager.addItem(itemAvailable.itemCategory, itemAvailable);
            } catch (Exception e) {
                Toast.makeText(context, R.string.some_thing_wrong, Toast.LENGTH_SHORT).show();
                isAdded = false;
            }
        }
        if (isAdded) {
            Intent intent = new Intent(context, ReviewOrderActivityV3.class);
            // Marks the launch with frm_screen set to re_order. The analytics event is sent only
            // after the activity start has been requested.
            intent.putExtra("frm_screen", "re_order");
            context.startActivity(intent);
            AnalyticsHub.track("reorder-init");

        }
    }


    /**
     * Declared inner rather than static so its listeners can be given the enclosing adapter
     * through NewtonPreviousOrderAdapter.this.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.previous_items_ordered)
        public TextView _previousNumberItemsOrdered;
        @BindView(R.id.previous_total)
        public TextView _previousOrderTotal;
        @BindView(R.id.previous_item_image_1)
        public ImageView _previousItemImage1;
        @BindView(R.id.previous_item_title_1)
        public TextView _previousItemTitle1;
        @BindView(R.id.previous_item_image_2)
        public ImageView _previousItemImage2;
        @BindView(R.id.previous_item_title_2)
        public TextView _previousItemTitle2;
        @BindView(R.id.previous_item_image_3)
        public ImageView _previousItemImage3;
        @BindView(R.id.previous_item_title_3)
        public TextView _previousItemTitle3;
        @BindView(R.id.previous_order_date)
        public TextView _previousOrderDate;
        @BindView(R.id.previous_reorder)
        public TextView _previousReOrder;
        @BindView(R.id.previous_item_order_status)
        public TextView _previousOrderStatus;

        public MyViewHolder(View view) {
            super(view);
            // Binding must come first, because the fields stay null until ButterKnife fills them
            // and the listener setup below dereferences _previousReOrder.
            ButterKnife.bind(this, view);
            _previousReOrder.setOnClickListener(new ReorderClickListener2(this, NewtonPreviousOrderAdapter.this));

            // A tap anywhere else on the row goes to OrderDetailsClickListener, since the re-order
            // label handles its own clicks with its own listener.
            view.setOnClickListener(new OrderDetailsClickListener(this, NewtonPreviousOrderAdapter.this));
        }

    }
}
