/*
 * Lists filter options in a RecyclerView and hands the apply button's clicks to a
 * FilterApplyClickListener built around this fragment. onCreate reads filter options, sort options
 * and a category id from the arguments and registers the fragment with a shared event bus.
 * onCreateView inflates the layout, binds its views and builds the adapter over the filter
 * options. The static accessors return state that exists only after those two callbacks, and
 * onDestroy unregisters from the bus.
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
import com.quavarex.whitelabel.base.views.adapters.FilterAdapter;

import app.ui.listeners2.FilterApplyClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;

import java.util.ArrayList;

public class FilterFragment extends Fragment {

  public static final String TAG = AppUtils.createLogTag(FilterFragment.class);
  @BindView(R.id.filter_recycler_view)
  public RecyclerView _filterRecyclerView;

  @BindView(R.id.filter_apply)
  public TextView _filterApply;

  public Activity activity;
  public ArrayList<FilterModel> filterOptions = new ArrayList<>();
  public ArrayList<SortModel> sortOptions = new ArrayList<>();
  public int categoryId;

  public FilterAdapter adapter;

  public static FilterAdapter adapterOf(FilterFragment fragment) {
    return fragment.adapter;
  }

  public static int categoryIdOf(FilterFragment fragment) {
    return fragment.categoryId;
  }

  public static ArrayList sortOptionsOf(FilterFragment fragment) {
    return fragment.sortOptions;
  }

  public static Activity activityOf(FilterFragment fragment) {
    return fragment.activity;
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    if (getArguments() != null) {
      // Bundle.getParcelableArrayList returns null for an absent key, which replaces the empty
      // default list, and getInt below yields 0 for a missing category id.
      filterOptions = getArguments().getParcelableArrayList("filter_options");
      sortOptions = getArguments().getParcelableArrayList("sort_by");
      categoryId = getArguments().getInt("category_id");
    }
    if (getActivity() != null) {
      activity = getActivity();
    }
    EventBusHolder.bus.register(this);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    // Inflate the layout for this fragment
    View view = inflater.inflate(R.layout.fragment_filter, container, false);
    // Must come before the field uses below, since ButterKnife assigns _filterRecyclerView and
    // _filterApply here.
    ButterKnife.bind(this, view);

    adapter = new FilterAdapter(activity);
    // The adapter holds the same list instance as filterOptions, not a copy, so changes to one are
    // seen through the other.
    adapter.models = filterOptions;
    adapter.notifyDataSetChanged();
    _filterRecyclerView.setAdapter(adapter);

    LinearLayoutManager llm = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
    _filterRecyclerView.setLayoutManager(llm);

    _filterApply.setOnClickListener(new FilterApplyClickListener(this));
     return view;
  }


  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHolder.bus.unregister(this);
  }
}
