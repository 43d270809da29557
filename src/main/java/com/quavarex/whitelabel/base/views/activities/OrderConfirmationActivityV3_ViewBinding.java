/*
 * Looks up the RecyclerView that OrderConfirmationActivityV3 marks with @BindView, assigns it to
 * the activity, and clears it again on unbind.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class OrderConfirmationActivityV3_ViewBinding implements Unbinder {
    public OrderConfirmationActivityV3 target;

    public OrderConfirmationActivityV3_ViewBinding(OrderConfirmationActivityV3 target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if order_items is missing or is not a RecyclerView.
        target._orderItemList = Utils.findRequiredViewAsType(source, R.id.order_items, "field '_orderItemList'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        OrderConfirmationActivityV3 target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._orderItemList = null;
    }
}
