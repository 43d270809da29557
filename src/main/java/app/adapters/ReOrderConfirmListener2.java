/*
 * Accept-button handler for the dialog about missing reorder items. It keeps the adapter and the
 * event that produced the dialog, and on click passes that event's response to the adapter.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.events.ReOrderEvent;

public class ReOrderConfirmListener2 implements DialogInterface.OnClickListener {

    public final OrderStatusAdapter adapter;
    public final ReOrderEvent event;

    public ReOrderConfirmListener2(OrderStatusAdapter adapter, ReOrderEvent event) {
        this.adapter = adapter;
        this.event = event;
    }

    public void onClick(DialogInterface dialog, int i) {
        // This adds the available items to the cart and, if every add succeeds, opens checkout.
        OrderStatusAdapter.addReorderItemsToCart(this.adapter, this.event.response);
    }

}
