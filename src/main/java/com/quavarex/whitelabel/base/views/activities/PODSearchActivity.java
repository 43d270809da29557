/*
 * Shows the delivery points from the intent in a RecyclerView and narrows them as the user types
 * into a SearchView. PodSearchQueryListener drives filtering through the static helpers.
 * filterList builds a new matching list, resetFilter puts the full list back, and the current
 * query is kept in searchQuery. pods keeps the full list for the life of the screen, while the
 * adapter's items holds whatever is currently on screen.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.PointOfDelivery;

import java.util.ArrayList;
import java.util.List;

import app.ui.listeners.PodSearchItemClickListener;
import app.ui.listeners.PodSearchQueryListener;

/**
 * Searchable list of the delivery points in "pod_list"; the tapped one goes back as JSON in
 * "selected_pod".
 */
public class PODSearchActivity extends AppCompatActivity {
    /**
     * Full list from the intent; it is never reassigned after onCreate, and filtering only builds
     * new lists from it.
     */
    public List<PointOfDelivery> pods;
    public String searchQuery;
    public PodListAdapter adapter;
    public RecyclerView recyclerView;

    public static PodListAdapter getAdapter(PODSearchActivity a) {
        return a.adapter;
    }

    public static RecyclerView getRecyclerView(PODSearchActivity a) {
        return a.recyclerView;
    }

    public static String getSearchQuery(PODSearchActivity a) {
        return a.searchQuery;
    }

    public static void setSearchQuery(PODSearchActivity a, String query) {
        a.searchQuery = query;
    }

    /**
     * Case-insensitive substring match on the title that keeps the original order. For example,
     * the query "gate" keeps "Main Gate" and "GATEWAY". Points with a null title never match, an
     * empty query keeps every titled point, and a null query throws.
     */
    public static List<PointOfDelivery> filterList(PODSearchActivity a, String query) {
        List<PointOfDelivery> result = new ArrayList<>();
        String q = query.toLowerCase();
        for (PointOfDelivery pod : a.pods) {
            if (pod.title != null && pod.title.toLowerCase().contains(q)) {
                result.add(pod);
            }
        }
        return result;
    }

    public static void resetFilter(PODSearchActivity a) {
        // Hands the adapter the original list object itself rather than a filtered copy.
        a.adapter.updateItems(a.pods);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pod_search);
        // Unchecked cast, so the extra must be a serialized List of PointOfDelivery. A missing
        // extra becomes an empty list, so the adapter and filterList never see null.
        pods = (List<PointOfDelivery>) getIntent().getSerializableExtra("pod_list");
        if (pods == null) pods = new ArrayList<>();
        recyclerView = findViewById(R.id.pod_search_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts out sharing the same list object as pods.
        adapter = new PodListAdapter(this, pods);
        recyclerView.setAdapter(adapter);
        ((SearchView) findViewById(R.id.pod_search_view)).setOnQueryTextListener(new PodSearchQueryListener(this));
    }

    public class PodListAdapter extends RecyclerView.Adapter<PodListAdapter.PodViewHolder> {
        public final PODSearchActivity activity;
        public final Gson gson = new Gson();
        public List<PointOfDelivery> items;

        public PodListAdapter(PODSearchActivity activity, List<PointOfDelivery> items) {
            this.activity = activity;
            this.items = items;
        }

        /**
         * Swaps the list reference and redraws every row; there is no per-item diffing.
         */
        public void updateItems(List<PointOfDelivery> items) {
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public PodViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new PodViewHolder(LayoutInflater.from(activity).inflate(R.layout.row_pod_search, parent, false));
        }

        @Override
        public void onBindViewHolder(PodViewHolder holder, int position) {
            // Only the title is bound to a row.
            holder.name.setText(items.get(position).title);
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        public class PodViewHolder extends RecyclerView.ViewHolder {
            public final TextView name;

            public PodViewHolder(View itemView) {
                super(itemView);
                name = itemView.findViewById(R.id.pod_name);
                // One listener per holder, created once here and kept as the holder is rebound to
                // other positions. It receives the adapter and the holder rather than a fixed
                // item.
                itemView.setOnClickListener(new PodSearchItemClickListener(PodListAdapter.this, this));
            }
        }
    }
}
