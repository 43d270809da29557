/*
 * Lists saved user addresses, one row per entry in the public addresses list, showing each
 * address's tag with a matching icon and its full address below. Rows are inflated from one
 * layout. Each holder gets its click listener once at creation, given the holder and this adapter,
 * while onBindViewHolder only refreshes text, fonts and icon.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.UserAddress;

import app.adapters.SavedAddressClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

import uk.co.chrisjenx.calligraphy.TypefaceUtils;

public class SavedAddressesAdapter extends RecyclerView.Adapter {

    // the log tag is created but not kept
    static {
        AppUtils.createLogTag(SavedAddressesAdapter.class);
    }

    /**
     * Row source: getItemCount returns its size and onBindViewHolder indexes it by position.
     */
    public ArrayList<UserAddress> addresses = new ArrayList<>();
    /**
     * Receiver for a chosen address; the constructor leaves it null, so the caller sets it.
     */
    public AddressSelectListener listener;
    public Context context;
    public LayoutInflater inflater;

    public SavedAddressesAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.row_place_location_search, parent, false);
        return new ViewHolder(root);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder myHolder = (ViewHolder) holder;
        UserAddress address = addresses.get(position);
        myHolder._placeText.setText(address.tag);
        // Fonts are loaded from the app's assets by file name on each bind: medium for the tag,
        // light for the full address.
        myHolder._placeText.setTypeface(TypefaceUtils.load(context.getAssets(), "PrimaryFontMedium.otf"), Typeface.NORMAL);
        myHolder._placeSubText.setText(address.getFullAddress() );
        myHolder._placeSubText.setTypeface(TypefaceUtils.load(context.getAssets(), "PrimaryFontLight.ttf"), Typeface.NORMAL);
        // The tag match is exact and case-sensitive: "Home" and "Work" get their own icons, and
        // anything else, such as "home" or "Office", gets tag_other; a null tag throws
        // NullPointerException here.
        switch (address.tag) {
            case "Home":
                myHolder._iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tag_home));
                break;
            case "Work":
                myHolder._iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tag_work));
                break;
            default:
                myHolder._iconImageView.setImageDrawable(ContextCompat.getDrawable(context, R.drawable.tag_other));
                break;
        }
    }

    @Override
    public int getItemCount() {
        return addresses.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Lets code that holds only the holder reach the adapter.
         */
        public final SavedAddressesAdapter adapter = SavedAddressesAdapter.this;
        @BindView(R.id.place_icon)
        public ImageView _iconImageView;
        @BindView(R.id.place_lbl)
        public TextView _placeText;
        @BindView(R.id.place_subtxt_lbl)
        public TextView _placeSubText;

        public ViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);
            // Attached once per holder, not per bind, so the listener gets the holder and adapter
            // instead of a fixed address.
            view.setOnClickListener(new SavedAddressClickListener(this, SavedAddressesAdapter.this));
        }
    }

    public interface AddressSelectListener {
        /**
         * Receives the address the user picked.
         */
        void onAddressSelected(UserAddress address);
    }
}
