/*
 * Dialog button listener that starts a re-order of the held order summary. A click calls clearCart
 * on the adapter's cart manager with the application context, then calls startReorder with the
 * same summary.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.OrderStatusV2;

public class ReOrderConfirmListener implements DialogInterface.OnClickListener {
    public final OrderStatusAdapter detailsScreen;
    public final OrderStatusV2 orderSummary;

    public ReOrderConfirmListener(OrderStatusAdapter screen, OrderStatusV2 summary) {
        this.detailsScreen = screen;
        this.orderSummary = summary;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The application context is passed rather than the activity itself, and clearCart runs
        // before startReorder.
        OrderStatusAdapter.getCartManager(detailsScreen).clearCart(OrderStatusAdapter.getActivity(detailsScreen).getApplicationContext());
        OrderStatusAdapter.startReorder(detailsScreen,orderSummary);
    }
}
