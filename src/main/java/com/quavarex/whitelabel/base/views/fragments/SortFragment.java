/*
 * Shows a vertical list of sort options with an apply button. newInstance packs filter options,
 * sort options and a category id into the fragment's arguments, and onCreate unpacks them.
 * onCreateView binds the views, puts the sort list into a SortAdapter and gives the apply listener
 * this fragment. The fragment registers on the event bus in onCreate and unregisters in onDestroy.
 * Static helpers read the adapter, category, filters and host activity of a given fragment.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.SortModel;
import com.quavarex.whitelabel.base.views.adapters.SortAdapter;

import app.ui.listeners2.SortApplyClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;

public class SortFragment extends Fragment {

    public static final String TAG = AppUtils.createLogTag(SortFragment.class);

    @BindView(R.id.sort_apply)  public TextView _sortApply;
    @BindView(R.id.sort_recycler_view)  public RecyclerView _sortRecyclerView;

    public SortAdapter adapter;
    /**
     * These defaults hold only until onCreate replaces them with the lists from the arguments.
     */
    public ArrayList<SortModel> sortModels = new ArrayList<>();
    public ArrayList<FilterModel> filterModels = new ArrayList<>();
    /**
     * Stays 0 when the fragment was created without arguments.
     */
    public int categoryId;
    public Activity activity;

    public SortFragment() {
    }

    public static SortAdapter getAdapter(SortFragment fragment) {
        return fragment.adapter;
    }

    public static int getCategoryId(SortFragment fragment) {
        return fragment.categoryId;
    }

    public static ArrayList getFilterModels(SortFragment fragment) {
        return fragment.filterModels;
    }

    public static Activity getHostActivity(SortFragment fragment) {
        return fragment.activity;
    }

    /**
     * Arguments set here are restored by Android when the fragment is recreated, which plain
     * fields are not. This is the path that fills the keys onCreate reads.
     */
    public static SortFragment newInstance(ArrayList<FilterModel> filterOptions, ArrayList<SortModel> sortBy, int categoryId ) {
        SortFragment fragment = new SortFragment();
        Bundle args = new Bundle();

        args.putParcelableArrayList("filter_options", filterOptions);
        args.putParcelableArrayList("sort_by", sortBy);
        args.putInt("category_id", categoryId);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            sortModels = getArguments().getParcelableArrayList("sort_by");
            filterModels = getArguments().getParcelableArrayList("filter_options");
            // The keys match the ones written in newInstance.
            categoryId = getArguments().getInt("category_id");
        }
        if (getActivity() != null) {
            activity = getActivity();
        }

        EventBusHolder.bus.register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_sort, container, false);

        ButterKnife.bind(this, view);


        // the debug message is built but not logged
        new StringBuilder("sort options ").append( sortModels.size()).toString();

        // The adapter gets the same list object as the fragment, not a copy. notifyDataSetChanged
        // then draws it.
        adapter = new SortAdapter(activity);
        _sortRecyclerView.setAdapter(adapter);
        adapter.sortModels = sortModels;
        adapter.notifyDataSetChanged();

        LinearLayoutManager manager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        _sortRecyclerView.setLayoutManager(manager);

        // The listener gets the fragment itself, so it can reach its state through the static
        // helpers.
        _sortApply.setOnClickListener(new SortApplyClickListener(this));


        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // This is the counterpart of the register in onCreate.
        EventBusHolder.bus.unregister(this);
    }

}
