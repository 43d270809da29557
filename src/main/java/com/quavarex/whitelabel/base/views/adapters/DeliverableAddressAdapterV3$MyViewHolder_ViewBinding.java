/*
 * Looks up the views of one saved-address row and stores them in the holder's fields, then clears
 * those fields on `unbind`. Each required lookup throws if the row layout lacks the id or the view
 * has the wrong type. `unbind` may run only once.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.support.v7.widget.CardView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quavarex.ratnadeep.R;

public class DeliverableAddressAdapterV3$MyViewHolder_ViewBinding implements Unbinder {
    /**
     * Holds the holder until `unbind`; null marks the bindings as cleared.
     */
    public DeliverableAddressAdapterV3.MyViewHolder target;

    public DeliverableAddressAdapterV3$MyViewHolder_ViewBinding(DeliverableAddressAdapterV3.MyViewHolder target, View source) {
        this.target = target;
        CardView _addressCard=  Utils.findRequiredViewAsType(source,  R.id.address_card, "field '_addressCard'", CardView.class);
        target._addressCardLinearLayout = Utils.findRequiredViewAsType(source,  R.id.address_card_lay, "field '_addressCardLinearLayout'", LinearLayout.class);
        // The selected marker is looked up as a plain `View`, with no type check, because only its
        // visibility is changed.
        target._addressSelectedView = Utils.findRequiredView(source,  R.id.address_selected, "field '_addressSelectedView'" );
        target._addressImage = Utils.findRequiredViewAsType(source,  R.id.address_img, "field '_addressImage'", ImageView.class);
        target._addressTag = Utils.findRequiredViewAsType(source,  R.id.address_tag, "field '_addressTag'", TextView.class);
        target._deleteAddress = Utils.findRequiredViewAsType(source,  R.id.delete_bttn, "field '_deleteAddress'", ImageButton.class);
        target._editAddress = Utils.findRequiredViewAsType(source,  R.id.edit_bttn, "field '_editAddress'", ImageButton.class);
        target._addressText = Utils.findRequiredViewAsType(source,  R.id.address_text, "field '_addressText'" , TextView.class);
    }

    @Override
    public void unbind() {
        DeliverableAddressAdapterV3.MyViewHolder target = this.target;
        // Makes `unbind` one-shot: a second call fails.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls each holder field that the constructor assigned.
        target._addressCardLinearLayout = null;
        target._addressSelectedView = null;
        target._addressImage = null;
        target._addressTag = null;
        target._deleteAddress = null;
        target._editAddress = null;
        target._addressText = null;

    }
}
