/*
 * Binds a list of past orders to list rows and drives reordering from them. getView fills a row
 * from one OrderStatusV2 using one of two layouts chosen once from the remote-config app_theme
 * value, and registers the adapter itself as the click handler. onClick opens order details by
 * order id. For the reorder button, it shows a confirmation dialog first when the shared Cart
 * already has items; otherwise reorderOrder sends the request behind a progress dialog.
 * onReOrderEvent then dismisses that dialog and reports an error, warns about missing items, or
 * hands the available items to onReOrderResponse, which adds them to the cart and opens the
 * checkout screen.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderHistoryItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.OrderDetailsActivityV3;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;

import app.analytics.AnalyticsHub;
import app.util.AppUtils;
import app.util.Cart;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppLogger;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class OrderStatusAdapter extends ArrayAdapter<OrderStatusV2> implements View.OnClickListener {

    // Tag for logs
    public static final String TAG = AppUtils.createLogTag(OrderStatusAdapter.class);

    /**
     * Inflates the rows in getView.
     */
    public LayoutInflater inflater;

    /**
     * This is the same list passed to the superclass; getView indexes it by position.
     */
    public List<OrderStatusV2> orders;

    /**
     * Used for strings, colors, dialogs, toasts and starting activities. The superclass gets the
     * application context instead.
     */
    public Activity activity;

    /**
     * When this is null, reorderOrder shows a no-store alert instead of sending a request;
     * otherwise its id is sent with the reorder.
     */
    public Store store;

    /**
     * Created and made non-cancelable in the constructor, shown by submitReorder and dismissed
     * only by onReOrderEvent.
     */
    public ProgressDialog progressDialog;

    /**
     * Stays null until ensureCartManager or onReOrderResponse fetches the shared Cart instance.
     */
    public Cart cartManager;

    public String label;
    public boolean reordering;

    /**
     * True only when remote config app_theme equals 3. It is fixed at construction and picks the
     * row layout, which holder fields get filled, the status styling, and the screen opened after
     * a reorder.
     */
    public boolean themeV3 = false;

    /**
     * Caches the view lookups for one row in that row's tag. Only the fields for the active layout
     * are filled: the item-line and more-items fields for v3, and time, address, payment mode,
     * details button and separator otherwise. The others stay null.
     */
    class OrderViewHolder {
        public TextView date;
        public TextView time;
        public TextView orderId;
        public LinearLayout item1Layout;
        public LinearLayout item2Layout;
        public LinearLayout item3Layout;
        public TextView item1Name;
        public TextView item2Name;
        public TextView item3Name;
        public TextView item1Qty;
        public TextView item2Qty;
        public TextView item3Qty;
        public TextView moreItemsText;
        public TextView address;
        public TextView paymentMode;
        public TextView total;
        public TextView status;
        public TextView viewDetailsButton;
        public TextView reorderButton;
        public View historyLayout;
        public LinearLayout detailsLayout;
        public View separator;

        public OrderViewHolder() {}
    }

    /**
     * Remote config read for app_theme, reorder_enabled and lbl_currency_symbol.
     */
    public FirebaseRemoteConfig settings = FirebaseRemoteConfig.getInstance();

    public OrderStatusAdapter(Activity context, LayoutInflater inflater,
                              List<OrderStatusV2> orders, Store store) {
        super(context.getApplicationContext(), R.layout.row_order_status, orders);
        this.inflater = inflater;
        this.orders = orders;
        this.activity = context;
        this.store = store;
        if (this.progressDialog == null) {
            this.progressDialog = new ProgressDialog(activity);
        }
        // The message is set once here and reused for every reorder request.
        this.progressDialog.setMessage(activity.getString(R.string.checking_item_availability_loader_title));
        // The user cannot close the dialog while a request is in flight, so the list stays blocked
        // until onReOrderEvent dismisses it.
        this.progressDialog.setCancelable(false);

        // The literal 3l compares against the long that getLong returns. Any other value selects
        // the older layout.
        themeV3 = settings.getLong("app_theme") == 3l;
    }

    /**
     * Static accessor giving other classes in this package the adapter's activity.
     */
    public static Activity getActivity(OrderStatusAdapter adapter) {
        return adapter.activity;
    }

    /**
     * Static accessor for the cart; it returns null until the cart has been fetched once.
     */
    public static Cart getCartManager(OrderStatusAdapter adapter) {
        return adapter.cartManager;
    }

    @SuppressLint("")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        OrderStatusV2 item = this.orders.get(position);

        View row = null;

        OrderViewHolder holder;

        // A new row is inflated only when there is none to recycle. Because themeV3 never changes
        // after construction, a recycled row always has the layout this adapter inflates.
        if (convertView == null) {

            if (themeV3)
                row = this.inflater.inflate(R.layout.row_order_status_v3, parent, false);
            else
                row = this.inflater.inflate(R.layout.row_order_status, parent, false);

            holder = new OrderViewHolder();
            holder.date = row.findViewById(R.id.order_date);
            holder.orderId = row.findViewById(R.id.order_id);

            holder.total = row.findViewById(R.id.total_amt);
            holder.status = row.findViewById(R.id.order_status);
            holder.reorderButton = row.findViewById(R.id.re_order);
            holder.detailsLayout = row.findViewById(R.id.order_details_lay);
            holder.historyLayout = row.findViewById(R.id.order_history_id_lay);

            if (themeV3) {
                holder.item1Layout = row.findViewById(R.id.order_item_1_lay);
                holder.item2Layout = row.findViewById(R.id.order_item_2_lay);
                holder.item3Layout = row.findViewById(R.id.order_item_3_lay);
                holder.item1Name = row.findViewById(R.id.order_item_1_name);
                holder.item2Name = row.findViewById(R.id.order_item_2_name);
                holder.item3Name = row.findViewById(R.id.order_item_3_name);
                holder.item1Qty = row.findViewById(R.id.order_item_1_qty);
                holder.item2Qty = row.findViewById(R.id.order_item_2_qty);
                holder.item3Qty = row.findViewById(R.id.order_item_3_qty);
                holder.moreItemsText = row.findViewById(R.id.order_more_items);
            } else {
                holder.viewDetailsButton = row.findViewById(R.id.view_order_details);
                holder.time = row.findViewById(R.id.order_time);
                holder.address = row.findViewById(R.id.address);
                holder.paymentMode = row.findViewById(R.id.payment_mode);
                holder.separator = row.findViewById(R.id.separator);
            }
            // Storing the holder in the tag lets the recycled path below skip every findViewById.
            row.setTag(holder);
        } else {
            row = convertView;
            holder = (OrderViewHolder) row.getTag();
        }

        // The keyed tag stores the history layout alongside the plain tag set next. Android keeps
        // keyed and plain tags separately, so neither overwrites the other.
        holder.detailsLayout.setTag(R.string.transition_order_history_head,
                holder.historyLayout);

        // onClick reads this plain tag back as the Integer order id to open the details screen.
        holder.detailsLayout.setTag(item.id);
        // The reorder button carries the whole order, which onClick casts back to OrderStatusV2.
        holder.reorderButton.setTag(item);

        holder.detailsLayout.setOnClickListener(this);
        // Both views share this adapter as their handler; onClick tells them apart by view id.
        holder.reorderButton.setOnClickListener(this);

        // The button and, in the older layout, the separator are only ever made visible here. When
        // the flag is false their visibility is left as it already is.
        if (settings.getBoolean("reorder_enabled")) {
            holder.reorderButton.setVisibility(View.VISIBLE);
            if (!themeV3)
                holder.separator.setVisibility(View.VISIBLE);
        }

        // A null merchantRefId falls back to the numeric id. For example, id 1024 with no merchant
        // reference shows "1024".
        String displayId = item.merchantRefId == null ? "" + item.id : item.merchantRefId;

        holder.orderId.setText(displayId);

        holder.total.setText(
                String.format("", settings.getString("lbl_currency_symbol"), item.total));

        // currentState must be non-null, since equalsIgnoreCase is called on it. Only
        // AWAITING_PAYMENT is swapped for localized text; every other state is shown as received.
        if (item.currentState.equalsIgnoreCase("AWAITING_PAYMENT"))
            holder.status.setText(activity.getResources().getString(R.string.order_history_payment_status_waiting));
        else
            holder.status.setText(item.currentState);
        holder.status.setSelected(true);

        // created is read as epoch milliseconds by Date(long).
        Date date = new Date(item.created);
        String format = "dd MMM, yyyy";
        String formattedDate = AppUtils.formatDate(date, format);
        String formattedTime = AppUtils.formatDate(date, "");

        // The older layout sets date and time as separate views and fills address and payment
        // mode. It also sets the order id, total, status text and details-button handler again.
        if (!themeV3) {
            holder.date.setText(formattedDate);
            holder.time.setText("(" + formattedTime + ")");
            holder.address.setText(item.address);
            // Enum valueOf needs paymentOpt to match a PaymentOptionText constant name exactly.
            // Any other string throws IllegalArgumentException, and null throws
            // NullPointerException.
            holder.paymentMode.setText(BizInfo.PaymentOptionText
                    .valueOf(item.paymentOpt)
                    .getText());


            holder.orderId.setText(displayId);
            holder.address.setText(item.address);
            holder.total.setText(
                    String.format("", settings.getString("lbl_currency_symbol"), item.total));
            holder.status.setText(item.currentState);
            holder.status.setSelected(true);
            // The details button gets the same keyed tag, order id tag and handler as the details
            // layout, so tapping either one opens the same screen.
            holder.viewDetailsButton.setTag(R.string.transition_order_history_head,
                    holder.historyLayout);
            holder.viewDetailsButton.setTag(item.id);
            holder.viewDetailsButton.setOnClickListener(this);

            // The state is matched ignoring case. Cancelled and expired share the error
            // background, and any unlisted state gets the generic one.
            if (item.currentState.equalsIgnoreCase("placed")) {
                holder.status.setBackgroundResource(R.drawable.bg_solid_dark_gray);
            } else if (item.currentState.equalsIgnoreCase("acknowledged")) {
                holder.status.setBackgroundResource(R.drawable.bg_solid_info);
            } else if (item.currentState.equalsIgnoreCase("completed")) {
                holder.status.setBackgroundResource(R.drawable.bg_solid_success);
            } else if (item.currentState.equalsIgnoreCase("dispatched")) {
                holder.status.setBackgroundResource(R.drawable.bg_solid_presuccess);
            } else if (item.currentState.equalsIgnoreCase("cancelled")
                    || item.currentState.equalsIgnoreCase("expired")) {
                holder.status.setBackgroundResource(R.drawable.bg_solid_error);
            } else {
                holder.status.setBackgroundResource(R.drawable.bg_solid_generic);
            }
        } else {
            // The v3 layout shows date and time together in one view.
            holder.date.setText(formattedDate + " " + formattedTime);
            // Items come first and then combos; a null list is skipped. For example, 2 items and 3
            // combos give 5 entries: three item lines plus the text "+ 2" followed by the
            // more-items string.
            List<OrderHistoryItem> combinedItems = new ArrayList<>();
            if (item.items != null)
                combinedItems.addAll(item.items);
            if (item.combos != null)
                combinedItems.addAll(item.combos);

            // Each of the three slots is set to either visible or gone on every bind, so a
            // recycled row never keeps item lines from another order.
            if (combinedItems.size() >= 1) {
                holder.item1Name.setText(combinedItems.get(0).getTitle());
                // The quantity is prefixed with the cross_symbol string.
                holder.item1Qty.setText(activity.getResources().getString(R.string.cross_symbol) + combinedItems.get(0).getQuantity());
                holder.item1Layout.setVisibility(View.VISIBLE);
            } else {
                holder.item1Layout.setVisibility(View.GONE);
            }
            if (combinedItems.size() >= 2) {
                holder.item2Name.setText(combinedItems.get(1).getTitle());
                holder.item2Qty.setText(activity.getResources().getString(R.string.cross_symbol) + combinedItems.get(1).getQuantity());
                holder.item2Layout.setVisibility(View.VISIBLE);
            } else {
                holder.item2Layout.setVisibility(View.GONE);
            }
            if (combinedItems.size() >= 3) {
                holder.item3Name.setText(combinedItems.get(2).getTitle());
                holder.item3Qty.setText(activity.getResources().getString(R.string.cross_symbol) + combinedItems.get(2).getQuantity());
                holder.item3Layout.setVisibility(View.VISIBLE);
            } else {
                holder.item3Layout.setVisibility(View.GONE);
            }
            // The note appears only beyond three entries and counts the entries not shown.
            if (combinedItems.size() > 3) {
                holder.moreItemsText.setVisibility(View.VISIBLE);
                holder.moreItemsText.setText("+ " +
                        (combinedItems.size() - 3) + activity.getString(R.string.order_status_more_items));
            } else {
                holder.moreItemsText.setVisibility(View.GONE);
            }

            // This is the same case-insensitive state mapping as the older layout, but with v3
            // drawables and a matching text color per state.
            if (item.currentState.equalsIgnoreCase("placed")) {
                holder.status.setBackgroundResource(R.drawable.bg_order_placed);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_placed));
            } else if (item.currentState.equalsIgnoreCase("acknowledged")) {
                holder.status.setBackgroundResource(R.drawable.bg_order_acknowledged);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_acknowledged));
            } else if (item.currentState.equalsIgnoreCase("completed")) {
                holder.status.setBackgroundResource(R.drawable.bg_order_delivered);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_delivered));
            } else if (item.currentState.equalsIgnoreCase("dispatched")) {
                holder.status.setBackgroundResource(R.drawable.bg_order_dispatched);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_dispatched));
            } else if (item.currentState.equalsIgnoreCase("cancelled")
                    || item.currentState.equalsIgnoreCase("expired")) {
                holder.status.setBackgroundResource(R.drawable.bg_order_cancel);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_cancel));
            } else {
                holder.status.setBackgroundResource(R.drawable.bg_order_status_unknown);
                holder.status.setTextColor(activity.getResources().getColor(R.color.order_status_unknown));
            }
        }

        return row;
    }

    /**
     * Handles the details views and the reorder button from getView, dispatching on view id.
     */
    @Override
    public void onClick(View v) {

        AppLogger.begin("on click of ").append(v.getId()).toString();

        switch (v.getId()) {
            // The details button and the details layout fall through to the same case.
            case R.id.view_order_details:
            case R.id.order_details_lay:

                // Both theme branches start OrderDetailsActivityV3 with the Integer order id from
                // the view tag under "order_id".
                if (!themeV3) {
                    Intent startOrderAcHist = new Intent(this.activity, OrderDetailsActivityV3.class);
                    startOrderAcHist.putExtra("order_id", (Integer) v.getTag());

                    activity.startActivity(startOrderAcHist);
                    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                } else {
                    Intent startOrderAcHist = new Intent(this.activity, OrderDetailsActivityV3.class);
                    startOrderAcHist.putExtra("order_id", (Integer) v.getTag());

                    activity.startActivity(startOrderAcHist);
                    activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
                }

                break;

            case R.id.re_order:

                // The tag set in getView holds the whole order, so no lookup by position is
                // needed.
                final OrderStatusV2 itemView = (OrderStatusV2) v.getTag();

                // cartManager may still be null here, so it must be fetched before hasItems is
                // called.
                ensureCartManager();

                // IF CART IS NOT EMPTY
                if (cartManager.hasItems()) {
                    // A non-empty cart needs confirmation first. The positive button hands the
                    // order to ReOrderConfirmListener and the negative button goes to
                    // DismissDialogListener2; the reorder is not started from here.
                    new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.lbl_re_order_prev_cart_remove))
                            .setPositiveButton(activity.getString(R.string.accept_alert_action_title),
                                    new ReOrderConfirmListener(this, itemView))
                            .setNegativeButton(activity.getString(R.string.cancel_alert_action_title),
                                    new DismissDialogListener2(this)).create().show();
                } else { // IF CART IS EMPTY
                    reorderOrder(itemView);
                }

                break;
        }
    }

    /**
     * Static entry points so listener classes can start a reorder or add a response's items.
     * ReOrderConfirmListener2 uses the second one.
     */
    public static void startReorder(OrderStatusAdapter adapter, OrderStatusV2 order) {
        adapter.reorderOrder(order);
    }

    public static void addReorderItemsToCart(OrderStatusAdapter adapter, ReOrderResponse response) {
        adapter.onReOrderResponse(response);
    }

    /**
     * Fetches the shared Cart once and keeps it in cartManager.
     */
    public final void ensureCartManager() {
        if (this.cartManager == null) {
            this.cartManager = Cart.getInstance();
        }
    }

    /**
     * Sends a reorder for an order, using the store given at construction.
     */
    public final void reorderOrder(OrderStatusV2 itemView) {
        if (store == null) {

            // With no store, no request is sent. The alert's accept button goes to
            // OpenMapInterfaceListener and its cancel button only dismisses.
            AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_title_no_store_available),
                    activity.getResources().getString(R.string.reorder_no_store),
                    activity.getString(R.string.accept_alert_action_title),
                    new OpenMapInterfaceListener(this),
                    activity.getString(R.string.cancel_alert_action_title),
                    new NoStoreDialogDismissListener(this));
        } else {

            int localStoreId = itemView.userAddressId;

            this.reordering = false;

            // Both ids are sent as text: the order's numeric id and the current store's id.
            submitReorder(Integer.toString(itemView.id),
                    AppLogger.begin("").append(store.id).toString());
        }
    }

    /**
     * Shows the blocking progress dialog, then asks OrderingApiService to reorder. It passes the
     * activity class name, an auth header and the two ids; the last two arguments are null.
     */
    public void submitReorder(String orderId, String storeId) {

        this.progressDialog.show();

        OrderingApiService.reOrder2(activity.getClass().getName(),
                AppUtils.getAuthHeader(activity, true), orderId, storeId, null, null);
    }

    /**
     * Dismisses the progress dialog, then handles the reorder result in one of four ways: an
     * error, no available items, some missing items, or everything available.
     */
    public void onReOrderEvent(final ReOrderEvent event) {

        progressDialog.dismiss();

        // A null response counts as an error, the same as isError. The server's message replaces
        // the default error text when one is present.
        if (event.response == null || event.isError) {

            String message = activity.getResources().getString(R.string.re_order_error);

            if (event.message != null) {

                message = event.message;

            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();

        } else if (AppUtils.isNullOrEmpty(event.response.itemsAvailable)) {

            AppUtils.showAlertDialog(activity, activity.getString(R.string.reorder_fail_dialog_head),
                    activity.getString(R.string.reorder_few_items_not_avalible),
                    activity.getString(R.string.accept_alert_action_title),
                    null,
                    null,
                    null);
        } else if (!AppUtils.isNullOrEmpty(event.response.itemsNotAvailable)
                && event.response.itemsNotAvailable.size() > 0) {

            String misssingItems = "";
            // The missing item names are gathered with AppLogger helpers and placed between the
            // two message strings.
            for (OrderItem item : event.response.itemsNotAvailable) {
                misssingItems = AppLogger.beginWith(misssingItems, "").append(item.name).toString();
            }
            misssingItems = AppLogger.join(misssingItems, "\n\n");
            String reorderMessage =
                    activity.getString(R.string.reorder_few_items_not_avalible)
                            + misssingItems +
                            activity.getResources().getString(R.string.reorder_few_items_not_avalible_continue);

            // Accept goes to ReOrderConfirmListener2, which adds the available items through
            // addReorderItemsToCart. Cancel only dismisses and leaves the cart as it was.
            AppUtils.showAlertDialog(activity, null,
                    reorderMessage,
                    activity.getString(R.string.accept_alert_action_title),
                    new ReOrderConfirmListener2(this, event),
                    activity.getString(R.string.cancel_alert_action_title),
                    new ReOrderDialogDismissListener(this));

        } else {

            // Everything requested is available, so the items go straight to the cart with no
            // dialog.
            StringBuilder builder = AppLogger.begin(" re-order response Received ");
            AppLogger.appendItems(event.response.itemsAvailable, builder);

            onReOrderResponse(event.response);
        }
    }

    /**
     * Adds each available item to the shared Cart under its itemCategory, then opens the order
     * review screen.
     */
    public final void onReOrderResponse(final ReOrderResponse reOrderResponse) {

        if (cartManager == null) {
            cartManager = Cart.getInstance();
        }

        boolean success = true;

        // itemsAvailable must be non-null; the paths through onReOrderEvent reach here only after
        // checking it is non-empty.
        for (OrderItem item : reOrderResponse.itemsAvailable) {

            try {
                cartManager.addItem(item.itemCategory, item);
            } catch (Exception e) {
                // A failed add shows a toast for each failing item and blocks navigation. Items
                // already added, and any added after the failure, stay in the cart.
                success = false;
                Toast.makeText(activity, R.string.some_thing_wrong, Toast.LENGTH_SHORT).show();
            }

        }

        if (success) {

            Intent intent;

            // The older layout goes to OrderCheckoutSummaryActivity and v3 goes to
            // ReviewOrderActivityV3. Both get frm_screen set to re_order.
            if (!themeV3) {
                intent = new Intent(activity, OrderCheckoutSummaryActivity.class);
            } else {
                intent = new Intent(activity, ReviewOrderActivityV3.class);
            }
            intent.putExtra("frm_screen", "re_order");
            // Scene transitions need API 21 or higher. Older devices use the open and close
            // animations instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                ActivityOptions options
                        = ActivityOptions
                        .makeSceneTransitionAnimation(activity);
                activity.startActivity(intent, options.toBundle());
            } else {
                activity.startActivity(intent);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }

            // The analytics event is recorded only when every item was added and the screen was
            // started.
            AnalyticsHub.track("reorder-init");
        }
    }


}
