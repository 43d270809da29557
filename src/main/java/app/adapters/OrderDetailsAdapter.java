/*
 * Shows one past order as a scrolling list and lets the user order it again. The list has a header
 * row with id, dates, payment, address, total and a status badge, then one row per ordered item
 * and combo, then a billing footer with amounts and a re-order button. Re-ordering runs as a
 * chain: the button's confirm dialog calls confirmReOrder, which clears the cart and then goes to
 * checkStoreAndReOrder and placeReOrderRequest, which shows a blocking progress dialog.
 * onReOrderEvent must then be called with the result; it dismisses that dialog and, when items are
 * available, addItemsAndOpenCheckout fills the cart and opens checkout.
 */
package app.adapters;

import android.app.ActivityOptions;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderDetail;
import com.quavarex.whitelabel.base.models.OrderHistoryItem;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderStatusItem;
import com.quavarex.whitelabel.base.models.OrderStatusItemOption;
import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.Store;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.models.network.OrderDetailResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.OrderCheckoutSummaryActivity;
import com.quavarex.whitelabel.base.views.activities.ReviewOrderActivityV3;

import app.analytics.AnalyticsHub;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.GlideApp;
import app.util.AppUtils;
import app.util.Cart;
import app.util.CartResetter;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * Row types are 0 for the header, 1 for an item and 2 for the billing footer; getItemViewType,
 * onCreateViewHolder and onBindViewHolder must keep agreeing on these numbers.
 */
public class OrderDetailsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final static String TAG = AppUtils.createLogTag(OrderDetailsAdapter.class);
    /**
     * Plain items first, then combos; row position p, from 1 to size, shows element p-1.
     */
    private ArrayList<OrderHistoryItem> orderItems = new ArrayList<>();
    private AppCompatActivity activity;
    /**
     * Kept for the customer's address in the header; every other value shown comes from
     * orderDetail, which is this response's order.
     */
    private OrderDetailResponse detailResponse;
    private boolean isReordering;
    private DecimalFormat decimalFormat = new DecimalFormat("#.##");
    private String orderRefId;
    /**
     * Not cancelable, so it blocks the screen from placeReOrderRequest until onReOrderEvent
     * dismisses it.
     */
    private ProgressDialog progressDialog;
    /**
     * Filled lazily with Cart.getInstance() before any cart call.
     */
    private Cart cartManager;
    /**
     * May be null; the re-order flow then stops at a no-store alert and sends no request.
     */
    private Store store;
    private FirebaseRemoteConfig appConfig;
    /**
     * Read once here from remote config and put in front of every amount, so a later config change
     * is not seen by this adapter.
     */
    private String currencySymbol;


    private OrderDetail orderDetail;


    /**
     * orderItem.order must be non-null; a null items or combos list just adds nothing, so an order
     * with neither still shows header and footer.
     */
    public OrderDetailsAdapter(AppCompatActivity activity, OrderDetailResponse orderItem, Store store) {
        this.activity = activity;
        this.detailResponse = orderItem;
        this.orderDetail = orderItem.order;
        this.store = store;

        if (orderDetail.items != null) {
            orderItems.addAll(orderDetail.items);
        }

        if (orderDetail.combos != null) {
            orderItems.addAll(orderDetail.combos);
        }


        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this.activity);
        }

        // The loader text refers to checking item availability, which is what the re-order request
        // reports back in onReOrderEvent.
        progressDialog.setMessage(this.activity.getString(R.string.checking_item_availability_loader_title));
        progressDialog.setCancelable(false);


        appConfig = FirebaseRemoteConfig.getInstance();
        currencySymbol = appConfig.getString("lbl_currency_symbol");
    }


    /**
     * Row holder for one ordered item or combo; the add and remove option lines are filled only
     * for non-combo entries.
     */
    private class ItemViewHolder extends RecyclerView.ViewHolder {
        private ImageView itemImageView;
        private TextView itemNameView;
        private TextView itemQtyView;
        private TextView itemPriceView;

        private TextView optionsAddView;
        private TextView optionsRemoveView;


        public ItemViewHolder(View itemView) {
            super(itemView);
            itemImageView = (ImageView) itemView.findViewById(R.id.order_item_image);
            itemNameView = (TextView) itemView.findViewById(R.id.order_item_name);
            itemQtyView = (TextView) itemView.findViewById(R.id.order_item_qty);
            itemPriceView = (TextView) itemView.findViewById(R.id.order_item_price);

            optionsAddView = itemView.findViewById(R.id.order_item_options_add);
            optionsRemoveView = itemView.findViewById(R.id.order_item_options_remove);
        }
    }

    /**
     * Header holder, created for view type 0 and bound only at position 0.
     */
    private class HeaderViewHolder extends RecyclerView.ViewHolder {

        private TextView deliveryAddressView;
        private TextView paymentModeView;

        private TextView orderDateView;
        private TextView deliveryTimeView;
        private TextView orderIdView;
        private TextView totalAmountView;
        private TextView orderStatusView;

        public HeaderViewHolder(View itemView) {
            super(itemView);

            deliveryAddressView = (TextView) itemView.findViewById(R.id.delivery_address_value);
            paymentModeView = (TextView) itemView.findViewById(R.id.payment_mode_value);
            orderDateView = (TextView) itemView.findViewById(R.id.order_date);
            orderIdView = (TextView) itemView.findViewById(R.id.order_id);
            totalAmountView = (TextView) itemView.findViewById(R.id.total_amt);
            orderStatusView = (TextView) itemView.findViewById(R.id.order_status);
            deliveryTimeView = itemView.findViewById(R.id.order_history_delivery_time);
        }
    }

    /**
     * Footer holder with the billing amounts and the re-order button.
     */
    private class BillingViewHolder extends RecyclerView.ViewHolder {

        private TextView totalAmountView;
        private TextView deliveryChargeView;
        private TextView taxAmountView;
        private TextView reorderButton;
        private TextView totalView;
        private LinearLayout discountLayout;
        private TextView itemDiscountView;
        private TextView itemDiscountHeadView;

        private LinearLayout taxLayout;
        private LinearLayout deliveryLayout;

        public BillingViewHolder(View itemView) {
            super(itemView);

            reorderButton = (TextView) itemView.findViewById(R.id.reorder);
            totalAmountView = (TextView) itemView.findViewById(R.id.total_amount);
            taxAmountView = (TextView) itemView.findViewById(R.id.tax_amount);
            TextView serviceTaxAmountView = (TextView) itemView.findViewById(R.id.service_tax_amount);
            TextView serviceTaxRateView = (TextView) itemView.findViewById(R.id.service_tax_rate);
            deliveryChargeView = (TextView) itemView.findViewById(R.id.order_delivery_charge);
            TextView packingChargeView = (TextView) itemView.findViewById(R.id.packaging_charge);

            totalView = (TextView) itemView.findViewById(R.id.total);

            LinearLayout serviceTaxRateLayout = (LinearLayout) itemView.findViewById(R.id.service_tax_rate_lay);
            deliveryLayout = (LinearLayout) itemView.findViewById(R.id.delivery_lay);
            LinearLayout packingChargeLayout = (LinearLayout) itemView.findViewById(R.id.packaging_charge_lay);
            taxLayout = (LinearLayout) itemView.findViewById(R.id.tax_lay);
            discountLayout = (LinearLayout) itemView.findViewById(R.id.discount_lay);


            itemDiscountView = (TextView) itemView.findViewById(R.id.item_discount);
            itemDiscountHeadView = (TextView) itemView.findViewById(R.id.item_discount_head);
            // Reads the outer adapter's appConfig, which the constructor has already set; when the
            // reorder_enabled flag is false the button keeps the visibility its layout gives it.
            if (appConfig.getBoolean("reorder_enabled")) {
                reorderButton.setVisibility(View.VISIBLE);
            }
        }
    }


    /**
     * Example with 3 order items: position 0 gives 0 for the header, position 4 gives 2 for the
     * footer, positions 1 to 3 give 1 for items.
     */
    @Override
    public int getItemViewType(int position) {

        if (position == 0) return 0;

        if (position == orderItems.size() + 1) return 2;

        return 1;
    }

    @Override
    public int getItemCount() {
        // One header and one footer around the items, so an order with 3 items has 5 rows and an
        // empty one has 2.
        return orderItems.size() + 2;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int _position) {
        if (_position == 0) {
            if (holder instanceof HeaderViewHolder) {
                HeaderViewHolder holder1 = (HeaderViewHolder) holder;
                OrderStatusV2 orderSummary = orderDetail.summary;
                // The merchant reference is shown when present; otherwise the numeric summary id
                // is shown as text, e.g. 1024 becomes "1024".
                String orderId = orderSummary.merchantRefId;
                if (orderId == null) {
                    orderId = (orderSummary.id) + "";
                }
                holder1.orderIdView.setText(orderId);
                // created and deliveryDt are used as epoch milliseconds by Date.
                String date = AppUtils.formatDate(new Date(orderSummary.created), "dd MMM, yyyy (hh:mm a)");
                String deliveryTimeString = AppUtils.formatDate(new Date(orderSummary.deliveryDt), "dd MMM, yyyy (hh:mm a)");
                holder1.orderDateView.setText(date);
                holder1.deliveryTimeView.setText(deliveryTimeString);
                // The order date text set above is replaced here, by the delivery date and time
                // unless the show_alt_delivery_time_msg flag is on, in which case the
                // remote-config message is shown instead.
                if (!appConfig.getBoolean("show_alt_delivery_time_msg")) {
                    Date deliveryDt = new Date(orderSummary.deliveryDt);
                    String dateString = AppUtils.formatDate(deliveryDt, "dd MMM, yyyy");
                    String timeString = AppUtils.formatDate(deliveryDt, "");
                    holder1.orderDateView.setText(dateString + " " + timeString);
                } else {
                    holder1.orderDateView.setText(appConfig.getString("order_detail_delivery_dt_msg"));
                }

                // Only the first payment entry is shown; its option string is turned into a
                // PaymentOptionText value and that value's text is displayed.
                holder1.paymentModeView.setText((BizInfo.PaymentOptionText.valueOf(orderDetail.payment.get(0).option)).getText());



                // Case-insensitive match, and deliveryType must be non-null since the method is
                // called on it; every type other than Pickup shows the customer's full address.
                if (!orderSummary.deliveryType.equalsIgnoreCase("Pickup")) {
                    holder1.deliveryAddressView.setText(detailResponse.customer.address.getFullDisplayAddress());
                } else {
                    holder1.deliveryAddressView.setText(activity.getString(R.string.order_details_screen_na_pickup_order));
                }


                // The grand total is rounded to a whole number before formatting.
                holder1.totalAmountView.setText(String.format(currencySymbol + "", Math.round(orderSummary.total)));
                holder1.orderStatusView.setText(orderSummary.currentState);
                // The raw state text is shown as is, while a case-insensitive match picks the
                // badge background and text colour; cancelled and expired share one style and any
                // other state gets the unknown style.
                if (orderSummary.currentState.equalsIgnoreCase("placed")) {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_placed);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_placed));

                } else if (orderSummary.currentState.equalsIgnoreCase("acknowledged")) {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_acknowledged);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_acknowledged));

                } else if (orderSummary.currentState.equalsIgnoreCase("completed")) {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_delivered);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_delivered));

                } else if (orderSummary.currentState.equalsIgnoreCase("dispatched")) {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_dispatched);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_dispatched));

                } else if (orderSummary.currentState.equalsIgnoreCase("cancelled") || orderSummary.currentState.equalsIgnoreCase("expired")) {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_cancel);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_cancel));

                } else {
                    holder1.orderStatusView.setBackgroundResource(R.drawable.bg_order_status_unknown);
                    holder1.orderStatusView.setTextColor(activity.getResources().getColor(R.color.order_status_unknown));
                }
            }


        } else if (_position == orderItems.size() + 1) {
            // Footer branch, reached at position size+1, e.g. position 4 for 3 items.
            BillingViewHolder holder1 = (BillingViewHolder) holder;

            OrderStatusV2 _orderSummary = orderDetail.summary;


            // When totalTaxes is set, item-level and order-level taxes are added, e.g. 12.5 and
            // 3.5 give 16.0; otherwise itemTaxes alone is used.
            float tax = 0;
            if (_orderSummary.totalTaxes != null) {
                tax += _orderSummary.itemLvlTotalTaxes;
                tax += _orderSummary.orderLvlTotalTaxes;
            } else {
                tax += _orderSummary.itemTaxes;
            }

            // A tax sum of exactly zero hides the whole tax row instead of showing a zero amount.
            if (tax == 0) {
                holder1.taxLayout.setVisibility(View.GONE);

            } else {
                holder1.taxAmountView.setText(currencySymbol + " " + tax);

            }
            // Amounts here are shown as float text after the symbol and a space, e.g. a subtotal
            // of 250 shows as "250.0".
            holder1.totalAmountView.setText(currencySymbol + " " + _orderSummary.subTotal);
            float delivery = 0;
            // When either charge field is set, item-level and order-level charges are added, e.g.
            // 30 and 10 give 40.0; otherwise delivery and packaging charges are added.
            if (_orderSummary.itemLvlTotalCharges != null || _orderSummary.orderLvlTotalCharges != null) {
                delivery += _orderSummary.itemLvlTotalCharges;
                delivery += _orderSummary.orderLvlTotalCharges;
            } else {
                delivery += _orderSummary.deliveryCharge;
                delivery += _orderSummary.packagingCharge;
            }

            if (delivery == 0) {
                holder1.deliveryLayout.setVisibility(View.GONE);
            } else {
                holder1.deliveryChargeView.setText(currencySymbol + " " + delivery);

            }


            // A zero discount hides the discount row; otherwise the amount is shown and, when a
            // coupon code exists, it is labelled as "(coupon: CODE)".
            if (_orderSummary.discount == 0) {
                holder1.discountLayout.setVisibility(View.GONE);
            } else {

                holder1.itemDiscountView.setText(currencySymbol + " " + _orderSummary.discount);
                if (_orderSummary.coupon != null) {
                    holder1.itemDiscountHeadView.setText(String.format("(coupon: %s)", _orderSummary.coupon));
                } else {
                    holder1.itemDiscountHeadView.setVisibility(View.GONE);
                }
            }


            holder1.totalView.setText(String.format(currencySymbol + "", Math.round(_orderSummary.total)));


            // Each bind sets a fresh listener; the dialog's positive button leads to
            // confirmReOrder through ReorderDetailsListener, the negative one only dismisses.
            holder1.reorderButton.setOnClickListener(view -> {
                AlertDialog.Builder alertdialogBuilder = null;
                alertdialogBuilder = new AlertDialog.Builder(activity).setMessage(activity.getString(R.string.alert_msg_re_order))
                        .setPositiveButton("Okay", new ReorderDetailsListener())
                        .setNegativeButton("Cancel", new DismissDialogListener());

                AlertDialog alertDialog = alertdialogBuilder.create();
                alertDialog.show();
            });

        } else if (holder instanceof ItemViewHolder) {
            // Item rows start at position 1, so position 1 shows orderItems element 0.
            OrderHistoryItem order = orderItems.get(_position - 1);
            ItemViewHolder holder1 = (ItemViewHolder) holder;

            // The preloader drawable shows while the image loads and broken_link shows if it
            // fails.
            CartResetter<Drawable> glideRequest = GlideApp.with(activity)
                    .load(order.getImgUrl())
                    .placeholder(R.drawable.preloader)
                    .dontAnimate()
                    .transition(DrawableTransitionOptions.withCrossFade())
                    .error(R.drawable.broken_link);
            glideRequest.into(holder1.itemImageView);
            holder1.itemNameView.setText(order.getTitle());
            holder1.itemPriceView.setText(currencySymbol + " " + order.getTotal());
            // Quantity is the cross-symbol string followed by the number, e.g. the symbol then 2.
            holder1.itemQtyView.setText(activity.getString(R.string.cross_symbol) + order.getQuantity());


            StringBuilder add = new StringBuilder();
            StringBuilder remove = new StringBuilder();

            // Only non-combo entries are cast to OrderStatusItem and get option lines; for combo
            // rows the option views are left as they are.
            if(!order.isCombo()) {
                OrderStatusItem item = (OrderStatusItem) order;
                if (!AppUtils.isNullOrEmpty(item.options)) {
                    // The first option gets the "(+) " prefix and later ones a comma, e.g. Cheese
                    // and Olives give "(+) Cheese, Olives".
                    int i = 0;
                    for (OrderStatusItemOption soption : item.options) {
                        if (i == 0) {
                            add.append("(+) " + soption.title);

                        } else {
                            add.append(", " + soption.title);
                        }
                        i++;
                    }

                    holder1.optionsAddView.setText(add);
                    holder1.optionsAddView.setVisibility(View.VISIBLE);

                } else {
                    holder1.optionsAddView.setVisibility(View.GONE);
                }


                // Removed options follow the same pattern with "(-) ", e.g. Onion gives "(-)
                // Onion"; an empty or null list hides the line.
                if (!AppUtils.isNullOrEmpty(item.optionsToRemove)) {
                    int i = 0;
                    for (OrderStatusItemOption soption : item.optionsToRemove) {
                        if (i == 0) {
                            remove.append("(-) " + soption.title);

                        } else {
                            remove.append(", " + soption.title);
                        }
                        i++;
                    }

                    holder1.optionsRemoveView.setText(remove);
                    holder1.optionsRemoveView.setVisibility(View.VISIBLE);

                } else {
                    holder1.optionsRemoveView.setVisibility(View.GONE);
                }
            }


        }
    }


    /**
     * Type 1 inflates the item layout, 0 the header and any other value the billing footer.
     */
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView;
        if (viewType == 1) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_order_details_item_v3, parent, false);
            return new ItemViewHolder(itemView);
        } else if (viewType == 0) {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.header_order_history_details, parent, false);
            return new HeaderViewHolder(itemView);
        } else {
            itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.footer_order_history_billing_details, parent, false);
            return new BillingViewHolder(itemView);
        }
    }

    /**
     * Used by confirmReOrder so that clearCart has a cart instance to act on.
     */
    private void ensureCartManager() {
        if (cartManager == null) {
            cartManager = Cart.getInstance();
        }
    }


    /**
     * With no store the user sees an alert and nothing is sent; otherwise the summary id and store
     * id are passed on as strings, e.g. 1024 and 7 become "1024" and "7".
     */
    private void checkStoreAndReOrder(OrderDetail order) {
        if (store == null) {
            // No store is currently associated with this order
            AppUtils.showAlertDialog(activity, activity.getString(R.string.alert_title_no_store_available),
                    activity.getResources().getString(R.string.reorder_no_store),
                    activity.getString(R.string.accept_alert_action_title),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    },
                    activity.getString(R.string.cancel_alert_action_title),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }
            );
            return;
        }
        OrderStatusV2 orderSummary = order.summary;
        final String orderId = Integer.toString(orderSummary.id);
        final String storeId = store.id + "";

        int addressId = orderSummary.userAddressId;
        placeReOrderRequest(orderId, storeId);
    }

    /**
     * Shows the progress dialog before starting the request; nothing here dismisses it,
     * onReOrderEvent does when it is called with a ReOrderEvent.
     */
    public void placeReOrderRequest(final String orderId, final String storeId) {
        progressDialog.show();
        OrderingApiService.reOrder2(activity.getClass().getName(), AppUtils.getAuthHeader(activity, true), orderId, storeId, null, null);
    }

    /**
     * Dismisses the loader first, then picks one of four outcomes: partial availability with a
     * prompt, full availability straight to checkout, nothing available with a failure alert, or
     * an error toast.
     */
    public void onReOrderEvent(ReOrderEvent event) {
        progressDialog.dismiss();

        if (event.response != null
                && !event.isError) {
            // A non-empty available list is needed to go on; whether some items are missing
            // decides between prompting and going straight to checkout.
            if (!AppUtils.isNullOrEmpty(event.response.itemsAvailable)) {
                if (!AppUtils.isNullOrEmpty(event.response.itemsNotAvailable) && event.response.itemsNotAvailable.size() > 0) {
                    // Names of missing items are appended one after another, then two newlines
                    // separate them from the question about going on.
                    String itemsNotAvailable = "";
                    for (OrderItem item : event.response.itemsNotAvailable) {
                        itemsNotAvailable += "" + item.name;
                    }
                    itemsNotAvailable = itemsNotAvailable + "\n\n";
                    String msg = activity.getString(R.string.reorder_few_items_not_avalible) + itemsNotAvailable + activity.getResources().getString(R.string.reorder_few_items_not_avalible_continue);
                    // Accept adds only the available items and opens checkout; cancel just closes
                    // the alert and leaves the cart as it is.
                    AppUtils.showAlertDialog(activity, null,
                            msg,

                            activity.getString(R.string.accept_alert_action_title),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    addItemsAndOpenCheckout(event.response);
                                }
                            },
                            activity.getString(R.string.cancel_alert_action_title),
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }
                    );
                } else {
                    // Every ordered item is available, so checkout opens without a prompt.
                    addItemsAndOpenCheckout(event.response);

                }
            } else {
                // Nothing is available: a failure alert is shown with no button callbacks, so the
                // flow ends there.
                AppUtils.showAlertDialog(activity, activity.getString(R.string.reorder_fail_dialog_head),
                        activity.getString(R.string.reorder_few_items_not_avalible),
                        activity.getString(R.string.accept_alert_action_title),
                        null,
                        null,
                        null
                );
            }
        } else {
            // Error or missing response: the event's own message is shown when present, otherwise
            // the default re-order error text.
            String message = activity.getResources().getString(R.string.re_order_error);
            if (event.message != null) {
                message = event.message;
            }

            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Adds each available item under its own category. A failing add shows a toast and stops
     * checkout from opening, but the loop goes on, so items added before or after it stay in the
     * cart.
     */
    private void addItemsAndOpenCheckout(ReOrderResponse response) {
        if (cartManager == null) {
            cartManager = Cart.getInstance();
        }
        boolean success = true;

        for (OrderItem item : response.itemsAvailable) {
            try {
                cartManager.addItem(item.itemCategory, item);
            } catch (Exception e) {
                Toast.makeText(activity, R.string.some_thing_wrong, Toast.LENGTH_SHORT).show();
                success = false;
            }
        }

        if (success) {

            Intent checkoutSummary;
            // Remote-config theme 3 uses ReviewOrderActivityV3; every other theme value uses
            // OrderCheckoutSummaryActivity.
            if (appConfig.getLong("app_theme") != 3) {
                checkoutSummary = new Intent(activity, OrderCheckoutSummaryActivity.class);
            } else {
                checkoutSummary = new Intent(activity, ReviewOrderActivityV3.class);
            }
            // Tells the checkout screen it was opened from a re-order.
            checkoutSummary.putExtra("frm_screen", "re_order");
            // Lollipop and later get a scene transition; older versions start normally and apply
            // the open and close animations.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                activity.startActivity(checkoutSummary, ActivityOptions.makeSceneTransitionAnimation(activity).toBundle());
            } else {
                activity.startActivity(checkoutSummary);
                activity.overridePendingTransition(R.anim.activity_open, R.anim.activity_close);
            }
            // Tracked only after checkout has been started, so failed adds are not counted.
            AnalyticsHub.track("reorder-init");
        }
    }

    /**
     * Positive button of the footer's confirm dialog; it always re-orders this adapter's own
     * orderDetail.
     */
    private class ReorderDetailsListener implements DialogInterface.OnClickListener {


        @Override
        public void onClick(DialogInterface dialog, int which) {
            confirmReOrder(orderDetail);
        }
    }

    /**
     * The cart is cleared first; only if it still reports items afterwards is the user asked to
     * confirm, and both the confirm and no-items paths go on to checkStoreAndReOrder.
     */
    private void confirmReOrder(final OrderDetail order) {

        ensureCartManager();

        cartManager.clearCart(activity);
        if (cartManager.hasItems()) {
            AlertDialog.Builder alertdialogBuilder = new AlertDialog.Builder(activity)
                    .setMessage(activity.getString(R.string.lbl_re_order_prev_cart_remove))
                    .setPositiveButton(activity.getString(R.string.accept_alert_action_title), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            checkStoreAndReOrder(order);
                        }
                    })
                    .setNegativeButton(activity.getString(R.string.cancel_alert_action_title), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {
                            if (dialogInterface != null) {
                                dialogInterface.dismiss();
                            }
                        }
                    });
            AlertDialog alertDialog = alertdialogBuilder.create();
            alertDialog.show();
        } else {
            checkStoreAndReOrder(order);
        }


    }


    /**
     * Negative button of the footer's confirm dialog; it only closes the dialog.
     */
    private class DismissDialogListener implements DialogInterface.OnClickListener {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }


}
