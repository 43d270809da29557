/*
 * Connects the fields of an address row holder to the views in its layout and releases them on
 * unbind. The constructor resolves every id in the row and stores the image, tag, edit and delete
 * buttons, address text and overlay view on the holder. Each lookup throws if its id is missing or
 * its view does not match the requested class, so a layout change that drops or retypes one of
 * these ids fails as soon as a row is bound. unbind may run only once per binding.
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

public class UnDeliverableAddressAdapterV3$MyViewHolder_ViewBinding implements Unbinder {
    public UnDeliverableAddressAdapterV3.MyViewHolder target;

    public UnDeliverableAddressAdapterV3$MyViewHolder_ViewBinding(UnDeliverableAddressAdapterV3.MyViewHolder target, View source) {
        this.target = target;
        CardView addressCard = Utils.findRequiredViewAsType(source, R.id.address_card, "field '_addressCard'", CardView.class);
        LinearLayout addressCardLayout = Utils.findRequiredViewAsType(source, R.id.address_card_lay, "field '_addressCardLinearLayout'", LinearLayout.class);
        Utils.findRequiredView(source, R.id.address_selected, "field '_addressSelectedView'");
        target._addressImage = Utils.findRequiredViewAsType(source, R.id.address_img, "field '_addressImage'", ImageView.class);
        target._addressTag = Utils.findRequiredViewAsType(source, R.id.address_tag, "field '_addressTag'", TextView.class);
        target._deleteAddress = Utils.findRequiredViewAsType(source, R.id.delete_bttn, "field '_deleteAddress'", ImageButton.class);
        target._editAddress = Utils.findRequiredViewAsType(source, R.id.edit_bttn, "field '_editAddress'", ImageButton.class);
        target._addressText = Utils.findRequiredViewAsType(source, R.id.address_text, "field '_addressText'", TextView.class);
        // This view is fetched with findRequiredView and no type, so any view class at
        // address_alpha_view is accepted. The other stored fields must match their declared class.
        target._addressAlphaView = Utils.findRequiredView(source, R.id.address_alpha_view, "field '_addressAlphaView'");
    }

    @Override
    public void unbind() {
        // The local copy lets a second unbind call hit the null check and throw.
        UnDeliverableAddressAdapterV3.MyViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        } else {
            // Clearing target first marks this binding as spent before the holder's fields are
            // released.
            this.target = null;
            target._addressImage = null;
            target._addressTag = null;
            target._deleteAddress = null;
            target._editAddress = null;
            target._addressText = null;
            target._addressAlphaView = null;
        }
    }
}
