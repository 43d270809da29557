/*
 * Finds the three views that OrderConfirmationActivity marks with @BindView in the given source
 * view, assigns them to its fields, and releases them on unbind.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class OrderConfirmationActivity_ViewBinding implements Unbinder {
    public OrderConfirmationActivity target;

    public OrderConfirmationActivity_ViewBinding(OrderConfirmationActivity target, View source) {
        this.target = target;

        // Each lookup is required: a missing id or a view of the wrong type throws, and the
        // message names the field.
        target._confirmationMsgTxt = Utils.findRequiredViewAsType(source, R.id.confirmation_txt, "field '_confirmationMsgTxt'", TextView.class);
        target._doneBttn = Utils.findRequiredViewAsType(source, R.id.bttn_done, "field '_doneBttn'", Button.class);
        target._timeTxtLbl = Utils.findRequiredViewAsType(source, R.id.time_txt, "field '_timeTxtLbl'", TextView.class);
    }

    @Override
    public void unbind() {
        OrderConfirmationActivity target = this.target;
        // target is set to null before the fields are cleared, so a second unbind call fails with
        // IllegalStateException instead of clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target._confirmationMsgTxt = null;
        target._doneBttn = null;
        target._timeTxtLbl = null;
    }
}
