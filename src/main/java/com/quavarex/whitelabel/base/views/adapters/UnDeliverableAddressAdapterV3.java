/*
 * Lists addresses in a RecyclerView as read-only rows. Each row shows the tag, the address text
 * and an icon chosen from the tag, with edit and delete hidden and an overlay view turned on. The
 * constructor reads an ISD code from FirebaseRemoteConfig once, and that value decides for every
 * row whether the address text includes the pincode. The addresses list starts empty and is filled
 * from outside. Rows are inflated from row_user_address_v3 and bound through MyViewHolder.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;

import app.util.AppLogger;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;
import app.util.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class UnDeliverableAddressAdapterV3 extends RecyclerView.Adapter {

    /**
     * Positions passed to onBindViewHolder index straight into this list, and its size is the row
     * count.
     */
    public List<DeliverableAddressV3> addresses;
    public LayoutInflater inflater;
    public Context context;
    public FirebaseRemoteConfig configManager;
    public String isdCode;

    static {
        AppUtils.createLogTag(UnDeliverableAddressAdapterV3.class);
    }

    public UnDeliverableAddressAdapterV3(Context context) {
        addresses = new ArrayList<>();
        this.context = context;
        inflater = LayoutInflater.from(context);
        configManager = FirebaseRemoteConfig.getInstance();
        // Read once at construction, so a later change in remote config does not reach an adapter
        // that is already built.
        isdCode = configManager.getString("biz_isd_code");
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.row_user_address_v3, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        DeliverableAddressV3 address = addresses.get(position);
        myViewHolder._addressAlphaView.setVisibility(View.VISIBLE);           //Set visibility for making alpha view visible

        myViewHolder._addressTag.setText(address.getTag());
        // Hidden on every bind, so no row offers edit or delete, even in a recycled holder.
        myViewHolder._editAddress.setVisibility(View.GONE);
        myViewHolder._deleteAddress.setVisibility(View.GONE);
        // Only the exact string "+971" selects the text without the pincode. Any other code gets
        // the full display address.
        if(!isdCode.equals("+971")) {
            myViewHolder._addressText.setText(address.getFullDisplayAddress());
        }else{
            myViewHolder._addressText.setText(address.getDisplayAddressWithoutPincode());
        }

        // The tag is compared with the localized home and work titles, ignoring case. For example,
        // if the home title is "Home", a tag of "HOME" gets tag_home. A null or unmatched tag
        // falls through to tag_other, since equalsIgnoreCase(null) returns false.
        if(context.getResources().getString(R.string.address_tag_home_title).equalsIgnoreCase(address.getTag())){
            AppLogger.setDrawable(context, R.drawable.tag_home, myViewHolder._addressImage);
        } else if(context.getResources().getString(R.string.address_tag_work_title).equalsIgnoreCase(address.getTag())){
            AppLogger.setDrawable(context, R.drawable.tag_work, myViewHolder._addressImage);
        }else {
            AppLogger.setDrawable(context, R.drawable.tag_other, myViewHolder._addressImage);
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    /**
     * Holds the row views. Unlike SortAdapter's holder, it sets no click listener.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        @BindView(R.id.address_img)
        public ImageView _addressImage;

        @BindView(R.id.address_tag)
        public TextView _addressTag;

        @BindView(R.id.delete_bttn)
        public ImageButton _deleteAddress;

        @BindView(R.id.edit_bttn)
        public ImageButton _editAddress;

        @BindView(R.id.address_text)
        public TextView _addressText;

        @BindView(R.id.address_alpha_view)
        public View _addressAlphaView;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

}
