/*
 * Looks up the views of one payment-option row and stores them in the holder, then nulls them
 * again on a single `unbind`. Missing ids or wrong view types make the constructor throw.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class ChoosePaymentAdapterV3$ViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until `unbind`; null marks the bindings as cleared.
     */
    public ChoosePaymentAdapterV3.ViewHolder target;

    public ChoosePaymentAdapterV3$ViewHolder_ViewBinding(ChoosePaymentAdapterV3.ViewHolder target, View source) {
        this.target = target;
        target.__image = Utils.findRequiredViewAsType(source,  R.id.choose_payment_item_img, "field '__image'", ImageView.class);
        target.__name = Utils.findRequiredViewAsType(source,  R.id.choose_payment_item_name, "field '__name'", TextView.class);
        target.__balance = Utils.findRequiredViewAsType(source,  R.id.choose_payment_item_bal, "field '__balance'", TextView.class);
        target.__layout = Utils.findRequiredViewAsType(source,  R.id.choose_payment_item_lay, "field '__layout'", LinearLayout.class);
        target.__select = Utils.findRequiredViewAsType(source,  R.id.choose_payment_item_selection, "field '__select'", RadioButton.class);
        // The divider is looked up as a plain `View`, without a type check, because the holder
        // only toggles its visibility.
        target.__choosePaymentDivider =  Utils.findRequiredView(source,  R.id.choose_payment_divider, "field '__choosePaymentDivider'");
    }

    @Override
    public void unbind() {
        ChoosePaymentAdapterV3.ViewHolder target = this.target;
        // Makes `unbind` one-shot: a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Resets every holder field that the constructor assigned.
        target.__image = null;
        target.__name = null;
        target.__balance = null;
        target.__layout = null;
        target.__select = null;
        target.__choosePaymentDivider = null;
    }
}
