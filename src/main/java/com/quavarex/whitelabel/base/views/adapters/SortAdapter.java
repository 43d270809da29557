/*
 * Shows a list of sort options in a RecyclerView, one row per SortModel, and marks the chosen
 * option by swapping two icons. Rows are inflated from row_filter_list and bound through
 * MyViewHolder, whose constructor attaches a SortClickListener that holds both the holder and this
 * adapter. The public sortModels list is the shared state read by every bind. No method here
 * notifies the RecyclerView, so a change to the list shows only once the adapter is refreshed.
 */
package com.quavarex.whitelabel.base.views.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.SortModel;

import app.adapters.SortClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class SortAdapter extends RecyclerView.Adapter {

    /**
     * Row positions index straight into this list, and its size is the row count.
     */
    public ArrayList<SortModel> sortModels = new ArrayList<>();
    public LayoutInflater inflater;

    static {
        AppUtils.createLogTag(SortAdapter.class);
    }

    public SortAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    /**
     * Clears the sorted flag on every model so that no row shows as selected. An empty list does
     * nothing, and on-screen rows change only when rebound.
     */
    public static void clearSelection(SortAdapter adapter) {
        for(int i = 0; i < adapter.sortModels.size(); ++i) {
            adapter.sortModels.get(i).setSorted(false);
        }

    }

    /**
     * Hands out the live list, not a copy, so edits through it change what the adapter binds.
     */
    public static ArrayList getSortModels(SortAdapter adapter) {
        return adapter.sortModels;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes false for attachToRoot because RecyclerView attaches the row itself. The parent
        // still supplies layout params.
        View view = inflater.inflate(R.layout.row_filter_list, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyViewHolder myViewHolder = (MyViewHolder) holder;
        SortModel sortModel = sortModels.get(position);
        myViewHolder.filterAddTextView.setText(sortModel.getSortOption());

        // Both branches set both icons because a recycled holder keeps the visibility from its
        // previous row. A sorted model shows filterSelected, and any other model shows
        // filterUnSelected.
        if(sortModel.isSorted()){
            myViewHolder.filterSelected.setVisibility(View.VISIBLE);
            myViewHolder.filterUnSelected.setVisibility(View.GONE);
        }else{
            myViewHolder.filterSelected.setVisibility(View.GONE);
            myViewHolder.filterUnSelected.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public int getItemCount() {
        return sortModels.size();
    }



    public class MyViewHolder extends RecyclerView.ViewHolder {
        public final SortAdapter adapter = SortAdapter.this;

        @BindView(R.id.filter_name)
        public TextView filterAddTextView;

        @BindView(R.id.filter_add_unselected)
        public ImageView filterUnSelected;

        @BindView(R.id.filter_add_selected)
        public ImageView filterSelected;

        public MyViewHolder(View itemView) {
            super(itemView);
            // Fills the @BindView fields from itemView before the click listener is attached.
            ButterKnife.bind(this, itemView);

            // register click listener
            itemView.setOnClickListener(new SortClickListener(this, SortAdapter.this));
        }
    }
}
