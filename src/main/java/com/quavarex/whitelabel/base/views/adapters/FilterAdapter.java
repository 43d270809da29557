/*
 * Shows a flat list of FilterModel entries that mixes section titles with selectable options,
 * using one row layout for each kind. getItemViewType maps each model to type 0 or 1,
 * onCreateViewHolder inflates the matching holder, and onBindViewHolder casts by the holder's
 * type, so all three switches must agree on those two numbers. Option rows show one of two images
 * for the selected state and pass clicks to a FilterClickListener built with the adapter, the
 * option and the holder.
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
import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;

import app.adapters.FilterClickListener;
import app.util.AppUtils;

import java.util.ArrayList;

public class FilterAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static {
        // Runs once, when the class is first loaded. The tag it returns is not stored.
        AppUtils.createLogTag(FilterAdapter.class);
    }

    public ArrayList<FilterModel> models = new ArrayList<>();
    public LayoutInflater inflater;


    public FilterAdapter(Context context){
        this.inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return models.size();
    }

    // 0 = title row, 1 = option row
    @Override
    public int getItemViewType(int position) {
        // Whether a row is a title comes from the model itself, so a list of title, option,
        // option, title gives types 0, 1, 1, 0.
        if (models.get(position).isTitle())
            return 0;

        return 1;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        FilterModel filterModel = models.get(position);

        switch (holder.getItemViewType()) {
            case 1:

                ViewHolderList newsViewHolder = (ViewHolderList) holder;
                // Both images have their visibility set in both branches, so exactly one shows
                // after every bind, whatever state the reused holder had before.
                FilterOptionResponse model = filterModel.getFilterOptionResponse();
                /** set title */
                newsViewHolder.filterAddTextView.setText(model.getTitle());
                /** set image */
                if (model.isSelected()){
                    newsViewHolder.filterSelected.setVisibility(View.VISIBLE);
                    newsViewHolder.filterUnSelected.setVisibility(View.GONE);
                }else{
                    newsViewHolder.filterSelected.setVisibility(View.GONE);
                    newsViewHolder.filterUnSelected.setVisibility(View.VISIBLE);
                }

                // A new listener is attached on every bind and replaces the one from the holder's
                // last use, so a click always acts on the option now shown in that row.
                View.OnClickListener listener = new FilterClickListener(this, model, newsViewHolder);
                newsViewHolder.itemView.setOnClickListener(listener);
                break;
            case 0:

                ViewHolderTitle viewHolderTitle = (ViewHolderTitle) holder;
                String title = filterModel.getTitle();
                // A null title skips setText and leaves whatever text the reused holder already
                // shows.
                if (title != null)
                    viewHolderTitle.filterTitle.setText(title);
                break;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stays null only for a type other than 0 or 1, which getItemViewType never returns.
        RecyclerView.ViewHolder viewHolder = null;
        switch (viewType) {
            case 0:
                viewHolder = new ViewHolderTitle(inflater.inflate(R.layout.row_filter_title, parent, false));
                break;
            case 1:
                viewHolder = new ViewHolderList(inflater.inflate(R.layout.row_filter_list, parent, false));
                break;
        }
        return viewHolder;
    }

    public class ViewHolderList extends RecyclerView.ViewHolder {

        @BindView(R.id.filter_name)
        public TextView filterAddTextView;
        @BindView(R.id.filter_add_unselected)
        public ImageView filterUnSelected;
        @BindView(R.id.filter_add_selected)
        public ImageView filterSelected;


        public ViewHolderList(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    class ViewHolderTitle extends RecyclerView.ViewHolder {
        @BindView(R.id.filter_title)
        public TextView filterTitle;
        public ViewHolderTitle(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }
}
