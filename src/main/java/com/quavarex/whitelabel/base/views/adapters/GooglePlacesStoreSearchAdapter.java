/*
 * Shows a list of Store results, one row with name and address for each entry in stores. Every
 * holder gets a PlacesSearchClickListener built with the holder and this adapter, so row clicks
 * are handled there. The stores list is read directly by position, so it must be changed together
 * with a notify call.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;

import app.adapters.PlacesSearchClickListener;

import java.util.ArrayList;
import java.util.List;

public class GooglePlacesStoreSearchAdapter extends RecyclerView.Adapter {

    public List<Store> stores = new ArrayList<>();
    public OnStoreSelectedListener listener;

    public LayoutInflater inflater;

    public interface OnStoreSelectedListener {
        void onStoreSelected(Store store);
    }

    public GooglePlacesStoreSearchAdapter(Context context) {
        this.inflater = LayoutInflater.from(context);
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final GooglePlacesStoreSearchAdapter adapter = GooglePlacesStoreSearchAdapter.this;
        @BindView(R.id.place_lbl)
        public TextView _storeName;
        @BindView(R.id.place_subtxt_lbl)
        public TextView _storeAddress;

        public MyViewHolder(View view) {
            super(view);
            ButterKnife.bind(this, view);

            // Unlike the recommended-item adapter, this click handler is attached whether or not
            // listener is set.
            view.setOnClickListener(new PlacesSearchClickListener(this, GooglePlacesStoreSearchAdapter.this));

        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.row_google_places_store_search, parent, false);
        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder mHolder = (MyViewHolder) holder;
        // Both labels are set on every bind so a reused holder never keeps another store's text.
        Store store = this.stores.get(position);
        mHolder._storeAddress.setText(store.address);
        mHolder._storeName.setText(store.name);

    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

}
