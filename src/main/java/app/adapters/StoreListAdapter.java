/*
 * Recycler adapter that lists stores with name, address, an optional phone line and an optional
 * distance. Picking a store goes through a click listener that ends the hosting activity with the
 * choice. The adapter keeps its own list, filled by the constructor and replaced by updateStores.
 */
package app.adapters;

import app.util.AppLogger;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.util.AppUtils;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.Store;

import java.util.ArrayList;
import java.util.List;

public class StoreListAdapter extends RecyclerView.Adapter {

    public static final String TAG = AppUtils.createLogTag(StoreListAdapter.class);

    /**
     * The adapter's own list: later changes to the list passed in do not change what is shown,
     * though the Store objects themselves are shared.
     */
    public List<Store> stores = new ArrayList<>();
    public com.google.gson.Gson gson = new com.google.gson.Gson();
    public Activity activity;

    public StoreListAdapter(Context activity, List<Store> storeList) {
        // The context must be an Activity or the cast throws ClassCastException; the activity
        // supplies strings and receives the picked store.
        this.activity = (Activity) activity;
        stores.clear();
        stores.addAll(storeList);
    }

    @Override
    public int getItemCount() {
        return stores.size();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View storeView = AppLogger.inflate(parent, R.layout.item_fragment_store_list, parent, false);
        StoreViewHolder viewHolder = new StoreViewHolder(storeView);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder1, int position) {
        StoreViewHolder holder = (StoreViewHolder) holder1;
        Store fetchedStore = stores.get(position);

        holder.name.setText(fetchedStore.name);

        holder.address.setText(fetchedStore.address);

        holder.phone.setText(fetchedStore.address);

        // A phone that AppUtils.isEmptyOrBlank reports as empty or blank hides the phone line;
        // otherwise the line is the contact label followed by the number.
        if (!AppUtils.isEmptyOrBlank(fetchedStore.phone, true)) {
            holder.phone.setVisibility(View.VISIBLE);
            String phoneTxt = activity.getString(R.string.contact_at_phone_string) + fetchedStore.phone;
            holder.phone.setText(phoneTxt);
        } else {
            holder.phone.setVisibility(View.GONE);
        }

        double distValue = fetchedStore.distance;
        // A distance of exactly 0 hides both the value and its unit label; any other value, such
        // as 1.5, is shown as 1.5.
        if (distValue != 0) {
            holder.distance.setText(Double.toString(distValue));
            holder.distance.setVisibility(View.VISIBLE);
            holder.distanceKms.setVisibility(View.VISIBLE);
        } else {
            holder.distance.setVisibility(View.GONE);
            holder.distanceKms.setVisibility(View.GONE);
        }

        // A fresh listener is set on each bind; it reads the holder's position only when tapped.
        holder.root.setOnClickListener(new StoreClickListener(this, holder));
    }

    public void updateStores(List<Store> dataStoreList) {
        AppLogger.appendSize(dataStoreList, AppLogger.builder("received storeList "));
        // Contents are replaced, not merged, and the whole list is redrawn.
        stores.clear();
        stores.addAll(dataStoreList);
        notifyDataSetChanged();
    }

    public class StoreViewHolder extends RecyclerView.ViewHolder {

        public View root;
        public TextView name;
        public TextView address;
        public TextView phone;
        public TextView distance;
        public TextView distanceKms;

        public StoreViewHolder(View itemView) {
            super(itemView);
            root = itemView;
            name = (TextView) itemView.findViewById(R.id.store_name);
            address = (TextView) itemView.findViewById(R.id.store_address);
            phone = (TextView) itemView.findViewById(R.id.store_contact);
            distance = (TextView) itemView.findViewById(R.id.store_distance);
            distanceKms = (TextView) itemView.findViewById(R.id.store_distance_kms);
        }
    }

}
