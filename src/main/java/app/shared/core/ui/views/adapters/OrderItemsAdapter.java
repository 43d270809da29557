/*
 * Feeds a RecyclerView with one header followed by the lines of a placed order. Position 0 always
 * has view type 0 and the header layout; every later position has view type 1 and maps to items at
 * index position - 1. The constructor copies the order's items and then its combos into that list
 * once, so changes to the order made later are not shown. The header shows the order id in the
 * success message, the confirmation text parsed as HTML and, unless hidden, the delivery time.
 * Each row shows the title, the quantity and the line total.
 */
package app.shared.core.ui.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import app.util.AppUtils;

/**
 * Order confirmation list: a header with the confirmation message (HTML), then one row per item
 * and combo of the order.
 */
public class OrderItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final Order order;
    public final String confirmationMsg;
    public final boolean hideTimeText;
    /**
     * Plain items come first and combos after them, in the order of the two order lists.
     */
    public final List<CartItem> items = new ArrayList<>();
    public final String currencySymbol;

    public OrderItemsAdapter(Context context, Order order, String confirmationMsg, boolean hideTimeText) {
        this.context = context;
        this.order = order;
        this.confirmationMsg = confirmationMsg;
        this.hideTimeText = hideTimeText;
        this.currencySymbol = FirebaseRemoteConfig.getInstance().getString("lbl_currency_symbol");
        // With a null order, the list stays empty and only the header is shown.
        if (order != null) {
            items.addAll(order.items);
            items.addAll(order.combos);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Only position 0 is the header, whatever the list holds.
        return position == 0 ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        // The one extra position is for the header. For example, 2 items and 1 combo give 4
        // positions.
        return items.size() + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        int layout = viewType == 0 ? R.layout.header_order_confirmation_v3 : R.layout.row_order_details_item_v3;
        // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is made; rows find
        // their views through itemView on each bind.
        return new RecyclerView.ViewHolder(LayoutInflater.from(context).inflate(layout, parent, false)) {
        };
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        View v = holder.itemView;
        if (position == 0) {
            // With a null order, the success message keeps the text the layout came with.
            if (order != null) {
                ((TextView) v.findViewById(R.id.order_success_msg)).setText(
                        String.format(context.getString(R.string.payment_screen_order_placed_success), order.id));
            }
            if (confirmationMsg != null) {
                ((TextView) v.findViewById(R.id.confirmation_txt_view)).setText(Html.fromHtml(confirmationMsg));
            }
            TextView time = v.findViewById(R.id.time_txt);
            // deliveryTime is read as epoch milliseconds, and 0 or a negative value hides the
            // time. The else branch only sets the text, because the view starts out visible.
            if (hideTimeText || order == null || order.deliveryTime <= 0) {
                time.setVisibility(View.GONE);
            } else {
                time.setText(AppUtils.formatDate(new Date(order.deliveryTime), "dd MMM, yyyy (hh:mm a)"));
            }
            return;
        }
        // Shifts by one for the header. For example, position 1 shows items[0]. The price line
        // then formats price times quantity with two decimals in the default locale, so 2.5 times
        // 3 shows 7.50.
        CartItem item = items.get(position - 1);
        ((TextView) v.findViewById(R.id.order_item_name)).setText(item.getTitle());
        ((TextView) v.findViewById(R.id.order_item_qty)).setText("x " + item.getQuantity());
        ((TextView) v.findViewById(R.id.order_item_price)).setText(
                currencySymbol + " " + String.format("%.2f", item.getPrice() * item.getQuantity()));
    }
}
