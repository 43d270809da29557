/*
 * Shows the filter and sort options for one order category in an animated panel with tabs.
 * onCreate reads the category and any ready-built filter and sort lists from the intent, then
 * loadFilterAndSortOptions picks a pager adapter or, when the lists are not enough, queues a fetch
 * with OrderingApiService. The fetched options come back as a FilterAndSortEvent on the event bus,
 * and onFilterAndSortOptionsFetched turns them into row models and installs a new adapter. Static
 * helpers give outside click listeners access to the category, selection clearing and reloading,
 * and isResumed keeps unauthorized notices to the visible screen.
 */
package com.quavarex.whitelabel.base.views.activities;

import android.support.v4.app.FragmentStatePagerAdapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import app.ui.listeners.FilterFinishClickListener;
import app.ui.listeners.FilterResetClickListener;
import app.ui.listeners.FinishActivityClickListener;
import app.util.AppUtils;
import app.util.EventBusHolder;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.FilterModel;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.SortModel;
import com.quavarex.whitelabel.base.models.events.FilterAndSortEvent;
import com.quavarex.whitelabel.base.models.events.UserUnauthorizedEvent;
import com.quavarex.whitelabel.base.models.network.FilterAndSortOptionsResponse;
import com.quavarex.whitelabel.base.models.network.FilterOptionResponse;
import com.quavarex.whitelabel.base.models.network.FilterResponse;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.fragments.FilterFragment;
import com.quavarex.whitelabel.base.views.fragments.SortFragment;
import com.quavarex.whitelabel.commons.BaseApplication;

import java.util.ArrayList;
import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class FilterAndSortActivity extends AppCompatActivity {

  public static final String TAG = AppUtils.createLogTag(FilterAndSortActivity.class);

  @BindView(R.id.filter_tabs)
  public TabLayout _tabLayout;

  @BindView(R.id.filter_viewpager)
  public ViewPager _viewPager;

  @BindView(R.id.filter_dismiss)
  public ImageView _filterDismiss;

  @BindView(R.id.filter_reset)
  public TextView _filterReset;

  @BindView(R.id.item_options_lay)
  public LinearLayout _filterLinearLayout;

  @BindView(R.id.filter_transparent_view)
  public View _filterTransparentView;

  /**
   * A flat list that mixes group title rows, whose option response is null, with option rows.
   * onCreate replaces it with the intent's list, and a fetch never writes back into it.
   */
  public ArrayList<FilterModel> filterModels = new ArrayList<>();

  public ArrayList<SortModel> sortModels = new ArrayList<>();

  /**
   * Set from the "item_category" extra. Its id keys the fetch request and is passed to every
   * fragment the adapters create.
   */
  public OrderCategory category;
  /**
   * True only between onResume and onPause; read by onUserUnauthorized.
   */
  public boolean isResumed;

  public static OrderCategory getCategory(FilterAndSortActivity activity) {
    return activity.category;
  }

  /**
   * Unselects every option row and skips title rows, which have no option response. Only the model
   * objects change; no view is refreshed here.
   */
  public static void clearFilterSelections(FilterAndSortActivity activity) {
    for (int i = 0; i < activity.filterModels.size(); i++) {
      FilterModel filterModel = activity.filterModels.get(i);
      if (filterModel.getFilterOptionResponse() != null) {
        filterModel.getFilterOptionResponse().setSelected(false);
      }
    }
  }

  /**
   * Clears the sorted flag on every sort model in the activity's own list.
   */
  public static void clearSortSelections(FilterAndSortActivity activity) {
    for (int i = 0; i < activity.sortModels.size(); i++) {
      SortModel model = activity.sortModels.get(i);
      model.setSorted(false);
    }
  }

  /**
   * Runs the adapter choice again with the current field lists, so a network fetch happens only
   * when those lists would trigger one.
   */
  public static void reloadOptions(FilterAndSortActivity activity) {
    activity.loadFilterAndSortOptions();
  }

  /**
   * Wraps the base context with the locale manager first and then with Calligraphy, so the
   * localized context is the one that gets the font wrapping.
   */
  @Override
  public void attachBaseContext(Context base) {
    super.attachBaseContext(CalligraphyContextWrapper.wrap(
        BaseApplication.localeManager.wrapContext(base)));
  }

  /**
   * Picks a view from the two list sizes. For example, 5 filter rows and 3 sorts give two tabs,
   * while 0 filters and 3 sorts give one sort tab. 5 filters with 0 sorts, or both empty, skip the
   * pager and request the options from the server instead.
   */
  public final void loadFilterAndSortOptions() {

    // The request carries the id as a String, while the adapters pass the int id to their
    // fragments.
    String categoryId = category.id + "";
    if (filterModels.size() != 0 && sortModels.size() != 0) {
      _viewPager.setAdapter(new FilterPagerAdapter(getSupportFragmentManager(), filterModels,
          sortModels));
      _tabLayout.setupWithViewPager(_viewPager);
    } else if (filterModels.size() == 0 && sortModels.size() != 0) {
      _viewPager.setAdapter(new SortPagerAdapter(getSupportFragmentManager(), sortModels));
      _tabLayout.setupWithViewPager(_viewPager);
    } else {
      // The request is built on the application context and queued with the service. Its answer
      // arrives later as a FilterAndSortEvent, not as a return value.
      Context context = BaseApplication.appContext;
      Intent submitOrderRequest = new Intent(context, OrderingApiService.class);
      submitOrderRequest.setAction("fetch_filter_and_sort");
      submitOrderRequest.putExtra("id", categoryId);
      OrderingApiService.enqueueRequest(submitOrderRequest);
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_filter_and_sort);
    ButterKnife.bind(this);
    // Registration comes before loadFilterAndSortOptions can queue a fetch, so the reply event can
    // reach this instance. onDestroy unregisters, and it also runs on the finish path below.
    EventBusHolder.bus.register(this);

    // With no extras the activity finishes and returns before category, which is null in that
    // case, is used.
    Bundle extra = getIntent().getExtras();
    if (extra != null) {
      category = (OrderCategory) extra.getSerializable("item_category");
      filterModels = extra.getParcelableArrayList("filter_list");
      sortModels = extra.getParcelableArrayList("sort_list");
    } else {
      finish();
      return;
    }

    // The options panel slides in from the bottom each time the screen is created.
    Animation bottom2top = AnimationUtils.loadAnimation(this, R.anim.bottom_to_top);
    _filterLinearLayout.startAnimation(bottom2top);

    _filterReset.setOnClickListener(new FilterResetClickListener(this));
    _filterDismiss.setOnClickListener(new FilterFinishClickListener(this));
    _filterTransparentView.setOnClickListener(new FinishActivityClickListener(this));

    loadFilterAndSortOptions();
  }

  @Override
  public void onDestroy() {
    super.onDestroy();
    EventBusHolder.bus.unregister(this);
  }

  /**
   * Flattens the response into one row per group title, followed by that group's options. For
   * example, a group "Brand" with 2 options and a group "Price" with 1 option give 5 rows: Brand,
   * opt, opt, Price, opt. A null response shows a network error toast and leaves the current
   * adapter in place.
   */
  @Subscribe
  public void onFilterAndSortOptionsFetched(FilterAndSortEvent event) {
    FilterAndSortOptionsResponse options = event.filterAndSortOptionsResponse;

    if (options != null) {
      List<String> sanityTitles = options.getSortBy();
      List<FilterResponse> optionResponses = options.getFilterResponses();

      // Copies into ArrayLists because the fragments receive the lists through Bundle
      // parcelable-array-list arguments.
      ArrayList<String> sortTitles = new ArrayList<>(sanityTitles);
      ArrayList<FilterResponse> options_array = new ArrayList<>(optionResponses);

      // These locals hide the fields of the same name, so the fetched rows reach only the new
      // adapter.
      ArrayList<FilterModel> filterModels = new ArrayList<>();
      ArrayList<SortModel> sortModels = new ArrayList<>();

      for (int i = 0; i < options_array.size(); i++) {
        FilterResponse filterResponse = options_array.get(i);
        String group = filterResponse.getGroup();
        FilterModel group_model = new FilterModel();
        // setTitle is overloaded: the boolean form marks a header row, and the String form holds
        // the text shown.
        group_model.setTitle(true);
        group_model.setFilterOptionResponse(null);
        group_model.setTitle(group);
        filterModels.add(group_model);

        List<FilterOptionResponse> filterOptions = filterResponse.getFilterOptionResponses();

        for (int j = 0; j < filterOptions.size(); j++) {
          FilterOptionResponse item = filterOptions.get(j);

          FilterModel item_model = new FilterModel();
          item_model.setTitle(false);
          item_model.setTitle(null);
          item_model.setFilterOptionResponse(item);

          filterModels.add(item_model);
        }
      }

      for (int i = 0; i < sortTitles.size(); i++) {
        SortModel sort = new SortModel();
        sort.setSortOption(sortTitles.get(i));
        sortModels.add(sort);
      }

      // The choice counts groups, not rows, and unlike loadFilterAndSortOptions it installs an
      // adapter even when the sort list is empty.
      if (options_array.size() > 0) {
        _viewPager.setAdapter(new FilterPagerAdapter(getSupportFragmentManager(), filterModels,
            sortModels));
      } else {
        _viewPager.setAdapter(new SortPagerAdapter(getSupportFragmentManager(), sortModels));
      }
      // Tabs have to be set up again after each adapter swap so their titles follow the new pages.
      _tabLayout.setupWithViewPager(_viewPager);
    } else {
      Toast.makeText(FilterAndSortActivity.this,
          getString(R.string.connection_error_network), Toast.LENGTH_SHORT).show();
    }
  }

  @Override
  public void onPause() {
    super.onPause();
    isResumed = false;
  }

  @Override
  public void onResume() {
    super.onResume();
    isResumed = true;
  }

  /**
   * Only a resumed instance reacts, so an instance still registered on the bus in the background
   * stays silent.
   */
  @Subscribe
  public void onUserUnauthorized(UserUnauthorizedEvent event) {
    if (event.userUnauthorized && isResumed) {
      AppUtils.notifyUnauthorized();
    }
  }


  /**
   * Two pages. Page 0 is a FilterFragment and page 1 is a SortFragment, and both get the same
   * filter and sort lists and the category id, so a selection made on one page is visible on the
   * other.
   */
  private class FilterPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<FilterModel> filterModels;
    public ArrayList<SortModel> sortModels;

    public FilterPagerAdapter(FragmentManager fm, ArrayList<FilterModel> filterModels,
        ArrayList<SortModel> sortModels) {
      super(fm);
      this.filterModels = filterModels;
      this.sortModels = sortModels;
    }

    /**
     * FragmentStatePagerAdapter may destroy and recreate pages, so the arguments are rebuilt on
     * each call. Positions other than 0 and 1 return null, but getCount never exposes them.
     */
    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0: {
          FilterFragment filterFragment = new FilterFragment();
          Bundle args = new Bundle();
          args.putParcelableArrayList("filter_options", this.filterModels);
          args.putParcelableArrayList("sort_by", this.sortModels);
          args.putInt("category_id", category.id);
          filterFragment.setArguments(args);
          return filterFragment;
        }
        case 1:
          return SortFragment.newInstance(this.filterModels, this.sortModels,
              category.id);
      }
      return null;
    }

    /**
     * Titles are indexed by page position, so the filter_and_sort array needs at least two
     * entries.
     */
    @Override
    public CharSequence getPageTitle(int position) {
      String[] titles = getResources().getStringArray(R.array.filter_and_sort);
      return titles[position];
    }

    @Override
    public int getCount() {
      return 2;
    }

  }

  /**
   * Single sort page. Its filter list starts empty, so SortFragment gets an empty, non-null list
   * rather than filter rows.
   */
  private class SortPagerAdapter extends FragmentStatePagerAdapter {
    public ArrayList<FilterModel> filterModels = new ArrayList<>();
    public ArrayList<SortModel> sortModels;

    public SortPagerAdapter(FragmentManager fm, ArrayList<SortModel> sortModels) {
      super(fm);
      this.sortModels = sortModels;
    }

    @Override
    public Fragment getItem(int position) {
      switch (position) {
        case 0:
          return SortFragment.newInstance(this.filterModels, this.sortModels,
              category.id);
      }
      return null;
    }

    @Override
    public CharSequence getPageTitle(int position) {
      // Every position gets the same title, since there is only one page.
      return getString(R.string.sort_button_title);
    }

    @Override
    public int getCount() {
      return 1;
    }

  }
}
