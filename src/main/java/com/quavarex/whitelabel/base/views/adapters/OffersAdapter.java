/*
 * Shows a list of Coupon offers, one row each, with title, code, description, formatted validity
 * date and an apply button. The button reads as applied when the coupon's redemption code equals
 * the code stored under offer.redemption.code in the shared_pref.no_offers preferences. Otherwise
 * it shows the apply text. Clicks on that button go to an OffersApplyClickListener created once
 * per holder with the holder and this adapter.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.network.Coupon;

import app.adapters.OffersApplyClickListener;
import app.util.time.TimeUtils;

import java.util.ArrayList;
import java.util.List;

public class OffersAdapter extends RecyclerView.Adapter {

    /**
     * There is no setter: callers fill or replace this public list directly, and getItemCount
     * reads its size.
     */
    public List<Coupon> coupons = new ArrayList<>();
    public LayoutInflater layoutInflater;
    public Context context;
    public SharedPreferences preferences;

    public OffersAdapter(Context context) {
        layoutInflater = LayoutInflater.from(context);
        this.context = context;
        preferences = this.context.getSharedPreferences("shared_pref.no_offers", Context.MODE_PRIVATE);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.offer_title)
        public TextView _title;
        @BindView(R.id.offer_valid_till)
        public TextView _validity;
        @BindView(R.id.offer_description)
        public TextView _description;
        @BindView(R.id.offer_coupon_code)
        public TextView _couponCode;
        @BindView(R.id.offer_apply_coupon)
        public TextView _applyCoupon;

        public MyViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);

            // Attached once when the holder is created, not on each bind, so the listener is given
            // the holder and adapter rather than a fixed coupon.
            _applyCoupon.setOnClickListener(new OffersApplyClickListener(this, OffersAdapter.this));
        }
    }

    public interface CouponListener {
        void onApplyCoupon(Coupon coupon);
        void onRemoveCoupon(Coupon coupon);
    }

    /**
     * Null until a caller assigns it; nothing in this class calls it.
     */
    public CouponListener listener;


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = layoutInflater.inflate(R.layout.row_offers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The cast holds because onCreateViewHolder only creates MyViewHolder instances.
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        Coupon coupon = coupons.get(position);
        myViewHolder._title.setText(coupon.getTitle());
        myViewHolder._couponCode.setText(coupon.getRedemptionCode());
        myViewHolder._description.setText(coupon.getDescription());
        String formattedDate = TimeUtils.formatDate(coupon.getValidUntil());
        myViewHolder._validity.setText(formattedDate);
        // Read on every bind, so after a new code is saved the labels change once rows are
        // rebound. A coupon whose code is null never matches, since String.equals(null) returns
        // false.
        String redemptionCode = preferences.getString("offer.redemption.code", "");
        if (redemptionCode.equals(coupon.getRedemptionCode())) {
            myViewHolder._applyCoupon.setText(R.string.offers_screen_applied_button_title);
        } else {
            myViewHolder._applyCoupon.setText(context.getString(R.string.offers_screen_apply_coupon_button_title));
        }
    }

    @Override
    public int getItemCount() {
        return coupons.size();
    }
}
