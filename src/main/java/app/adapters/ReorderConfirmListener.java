/*
 * The confirm-button handler for a reorder dialog. It passes the response carried by the
 * ReOrderEvent it was built with to the adapter's addItemsToCartFor, whichever button index fired.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;

public class ReorderConfirmListener implements DialogInterface.OnClickListener {
    public final NewtonPreviousOrderAdapter adapter;
    public final ReOrderEvent event;

    public ReorderConfirmListener(NewtonPreviousOrderAdapter adapter, ReOrderEvent event) {
        this.adapter=adapter;
        this.event=event;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {

        NewtonPreviousOrderAdapter.addItemsToCartFor(adapter,event.response);
    }
}
