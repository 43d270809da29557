/*
 * Shows the user's deliverable addresses as rows, with one row highlighted at `selectedIndex`. The
 * selected row shows its marker view and tints its tag text and icon with `actionBttnColor`; every
 * other row hides the marker and uses dark text with a black tint. Whether the address text
 * includes the pincode depends on the `biz_isd_code` remote-config value read at construction.
 * Each holder attaches select, delete and edit listeners, which reach this adapter through
 * `listenerOf`, `addressesOf` and `setSelectedIndex`. `selectAddressById` moves the highlight by
 * address id and redraws every row.
 */
package com.quavarex.whitelabel.base.views.adapters;

import app.util.AppLogger;
import android.support.v4.content.ContextCompat;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.DeliverableAddressV3;

import app.adapters.DeliverableAddressDeleteListener;
import app.adapters.DeliverableAddressEditListener;
import app.adapters.DeliverableAddressSelectListener;
import app.util.AppUtils;
import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

import java.util.ArrayList;
import java.util.List;

public class DeliverableAddressAdapterV3 extends RecyclerView.Adapter {

    private final static String LOG_TAG = AppUtils.createLogTag(DeliverableAddressAdapterV3.class);

    public Context context;
    public LayoutInflater inflater;
    public AddressActionListener listener;
    /**
     * Filled by callers, either directly or through `getAddresses`. Rows read entries by position.
     */
    public List<DeliverableAddressV3> addresses = new ArrayList<>();
    /**
     * Starts at 0, so the first address is highlighted until something changes it. Nothing checks
     * this value against the list size.
     */
    public int selectedIndex = 0;
    public FirebaseRemoteConfig labelStore;
    /**
     * Read once in the constructor and compared on every bind.
     */
    public String isdCode;

    public DeliverableAddressAdapterV3(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        labelStore= FirebaseRemoteConfig.getInstance();
        isdCode=labelStore.getString("biz_isd_code");
    }

    // Accessors used by the row click listeners.
    public static AddressActionListener listenerOf(DeliverableAddressAdapterV3 adapter) {
        return adapter.listener;
    }

    public static List addressesOf(DeliverableAddressAdapterV3 adapter) {
        return adapter.addresses;
    }

    /**
     * Returns the index it was given. It does not notify the adapter, so rows on screen keep their
     * old highlight until they are rebound.
     */
    public static int setSelectedIndex(DeliverableAddressAdapterV3 adapter, int index) {
        adapter.selectedIndex = index;
        return index;
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder viewHolder = (MyViewHolder) holder;
        DeliverableAddressV3 address = addresses.get(position);
        // The two branches differ only in marker visibility and in the tag text and icon colours.
        if (selectedIndex != position) {
            viewHolder._addressSelectedView.setVisibility(View.GONE);
            viewHolder._addressTag.setText(address.getTag());
                AppLogger.setTextColor(context, R.color.primary_text_dark, viewHolder._addressTag);
            // Addresses for the +971 dialling code are shown without a pincode.
            if(!isdCode.equals("+971")){
                viewHolder._addressText.setText(address.getFullDisplayAddress());
            }else {
                viewHolder._addressText.setText(address.getDisplayAddressWithoutPincode());
            }
            // The tag is compared case-insensitively with the localised home and work titles, and
            // any other tag gets `tag_other`. In this order of comparison, a null tag also falls
            // through to `tag_other`.
            if (context.getResources().getString(R.string.address_tag_home_title).equalsIgnoreCase(address.getTag())) {
                AppLogger.setDrawable(context, R.drawable.tag_home, viewHolder._addressImage);
                // MULTIPLY blends the colour into the icon, giving it a black tint on rows that
                // are not selected.
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.md_black_1000), PorterDuff.Mode.MULTIPLY);
            }else  if (context.getResources().getString(R.string.address_tag_work_title).equalsIgnoreCase(address.getTag())) {
                AppLogger.setDrawable(context, R.drawable.tag_work, viewHolder._addressImage);
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.md_black_1000), PorterDuff.Mode.MULTIPLY);
            }else {
                AppLogger.setDrawable(context, R.drawable.tag_other, viewHolder._addressImage);
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.md_black_1000), PorterDuff.Mode.MULTIPLY);
            }
        } else {
            viewHolder._addressSelectedView.setVisibility(View.VISIBLE);
            viewHolder._addressTag.setText(address.getTag());
                AppLogger.setTextColor(context, R.color.actionBttnColor, viewHolder._addressTag);
            if(!isdCode.equals("+971")){
                viewHolder._addressText.setText(address.getFullDisplayAddress());
            }else {
                viewHolder._addressText.setText(address.getDisplayAddressWithoutPincode());
            }
            if (address.getTag().equalsIgnoreCase(context.getResources().getString(R.string.address_tag_home_title))) {
                AppLogger.setDrawable(context, R.drawable.tag_home, viewHolder._addressImage);
                // The selected row's icon is tinted with the same action colour as its tag text.
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.actionBttnColor), PorterDuff.Mode.MULTIPLY);
            }else  if (address.getTag().equalsIgnoreCase(context.getResources().getString(R.string.address_tag_work_title))) {
                AppLogger.setDrawable(context, R.drawable.tag_work, viewHolder._addressImage);
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.actionBttnColor), PorterDuff.Mode.MULTIPLY);
            }else {
                AppLogger.setDrawable(context, R.drawable.tag_other, viewHolder._addressImage);
                viewHolder._addressImage.setColorFilter(ContextCompat.getColor(context, R.color.actionBttnColor), PorterDuff.Mode.MULTIPLY);
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false for `attachToRoot` leaves attaching the row to RecyclerView.
        View view = inflater.inflate(R.layout.row_user_address_v3, parent, false);
        return new MyViewHolder(view);
    }

    public interface AddressActionListener {
        void onSelect(DeliverableAddressV3 address);

        void onDelete(DeliverableAddressV3 address);

        void onEdit(DeliverableAddressV3 address);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        /**
         * Gives code holding only the holder a way to reach the adapter that created it.
         */
        public final DeliverableAddressAdapterV3 adapter = DeliverableAddressAdapterV3.this;

        @BindView(R.id.address_img)
        public ImageView _addressImage;

        @BindView(R.id.address_tag)
        public TextView _addressTag;

        @BindView(R.id.address_text)
        public TextView _addressText;

        @BindView(R.id.address_selected)
        public View _addressSelectedView;

        @BindView(R.id.delete_bttn)
        public ImageButton _deleteAddress;
                                                       @BindView(R.id.edit_bttn)
        public ImageButton _editAddress;

        @BindView(R.id.address_card_lay)
        public LinearLayout _addressCardLinearLayout;


        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // A tap on the card selects the address, and the two buttons delete or edit it. All
            // three listeners are attached once per holder and receive the holder and the adapter.
            _addressCardLinearLayout.setOnClickListener(new DeliverableAddressSelectListener(this,DeliverableAddressAdapterV3.this));
            _deleteAddress.setOnClickListener(new DeliverableAddressDeleteListener(this, DeliverableAddressAdapterV3.this));
            _editAddress.setOnClickListener(new DeliverableAddressEditListener(this,DeliverableAddressAdapterV3.this));

                                                                                                                                                                   }
    }

    public void setListener(AddressActionListener listener) {
        this.listener = listener;
    }

    /**
     * Scans the whole list, so if several addresses share the id the last one wins. If none
     * matches, `selectedIndex` stays as it was, but every row is still redrawn.
     */
    public void selectAddressById(int addressId) {
        for (int i = 0; i < addresses.size(); i++) {
            if (addresses.get(i).getId().equals(addressId)) {
                selectedIndex = i;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, not a copy, so changes made through it need a notify call before they
     * show.
     */
    public List<DeliverableAddressV3> getAddresses() {
        return addresses;
    }
}
