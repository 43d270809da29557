/*
 * Dialog confirm handler that empties the cart through the adapter's cart manager and then asks
 * the adapter to reorder the given past order.
 */
package app.adapters;

import android.content.DialogInterface;

import com.quavarex.whitelabel.base.models.OrderDetail;
import com.quavarex.whitelabel.base.views.adapters.NewtonPreviousOrderAdapter;
import com.quavarex.whitelabel.commons.BaseApplication;

public class ReorderClickListener implements DialogInterface.OnClickListener {

    public final OrderDetail orderDetail;
    public final NewtonPreviousOrderAdapter adapter;

    public ReorderClickListener(NewtonPreviousOrderAdapter newtonPreviousOrderAdapter, OrderDetail orderDetail) {
        this.adapter = newtonPreviousOrderAdapter;
        this.orderDetail = orderDetail;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The cart is cleared before requestReorder is called, whichever button fired the click.
        adapter.cartManager.clearCart(BaseApplication.appContext);
        adapter.requestReorder(orderDetail);
    }
}
