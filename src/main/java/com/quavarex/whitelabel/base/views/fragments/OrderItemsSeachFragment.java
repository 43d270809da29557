/*
 * Shows item search results fed by the event bus. startSearch records the query, asks
 * OrderingApiService for results and shows shimmer placeholders; the results return as an
 * OrderItemsSearchEvent to onSearchResultsFetched. That handler stops the placeholders, passes the
 * results through the cart service, and fills or creates the list adapter, or shows a no-results
 * message in the host CartItemsSearchActivity. An item returned from another screen with request
 * code 9876 is added to the cart and its quantity is raised in the rows on screen.
 */
package com.quavarex.whitelabel.base.views.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.crashlytics.android.Crashlytics;
import com.quavarex.ratnadeep.R;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemOption;
import com.quavarex.whitelabel.base.models.OrderItemOptionGroup;
import com.quavarex.whitelabel.base.models.events.OrderItemsSearchEvent;
import com.quavarex.whitelabel.base.services.network.OrderingApiService;
import com.quavarex.whitelabel.base.views.activities.CartItemsSearchActivity;
import com.quavarex.whitelabel.commons.utils.CartItem;

import com.squareup.otto.Subscribe;
import app.analytics.AnalyticsHub;
import app.adapters.CartItemsAdapter;
import app.auth.marker.CartService;
import app.util.AppUtils;
import app.util.Cart;
import app.util.EventBusHolder;

import io.supercharge.shimmerlayout.ShimmerLayout;

import java.util.ArrayList;

public class OrderItemsSeachFragment extends ListFragment {
  public static final String LOG_TAG = AppUtils.createLogTag(OrderItemsSeachFragment.class);
  @BindView(R.id.shimmer_text) public ShimmerLayout _shimmerLayout;
  @BindView(R.id.shimmer_text_2) public ShimmerLayout _shimmerLayout2;
  @BindView(R.id.shimmer_text_3) public ShimmerLayout _shimmerLayout3;
  @BindView(R.id.err_layout) public LinearLayout _errLayout;
  @BindView(R.id.container) public LinearLayout _containerLayout;
  @BindView(R.id.shimmer_linear_layout) public LinearLayout _shimmerLinearLayout;
  public CartItemsAdapter resultsAdapter;
  public String bizId;
  public Activity activity;
  public CartService cartTracker;
  public OrderCategory selectedCategory;
  public String query;

  @Override public void onAttach(Context context) {
    super.onAttach(context);
    this.activity = (Activity) context;
    // Holds the Cart singleton, which is used both to add items and to merge quantities into
    // search results.
    this.cartTracker = Cart.getInstance();
  }

  @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
      Bundle savedInstanceState) {
    View view = inflater.inflate(R.layout.frag_search_items, container, false);
    ButterKnife.bind(this, view);
    // Registration has to happen before startSearch, or the results event would not reach
    // onSearchResultsFetched.
    EventBusHolder.bus.register(this);
    return view;
  }

  @Override public void onActivityCreated(Bundle savedInstanceState) {
    super.onActivityCreated(savedInstanceState);
    AppUtils.getAuthHeader(activity, false);

    AnalyticsHub.track("SCREEN_VIEW", AppUtils.mapOf("screen_name", "Item search"));

    // Stored for startSearch, which sends it as the first argument of the search request.
    bizId = AppUtils.getAuthHeader(activity, false);
  }

  @Override
  public void onActivityResult(int request, int result, Intent data) {
    // Only an OK result for request 9876 is handled; the returned intent must carry the item under
    // the key item.
    if (request == 9876
        && result == Activity.RESULT_OK) {
      OrderItem item = (OrderItem) data.getSerializableExtra("item");

      for (OrderItemOptionGroup grp : item.optionGroups) {
        for (OrderItemOption opt : grp.options) {
        }
      }

      try {
        cartTracker.addItem(item.itemCategory, item);
      } catch (Exception e) {
      }

      // Every shown row whose id matches the returned item is raised by one, so the list agrees
      // with the addItem call above without another fetch.
      for (CartItem cartItem : resultsAdapter.cartItems) {
        if (cartItem.getId() == item.id) {
          cartItem.setQuantity(cartItem.getQuantity() + 1);
        }
      }
      resultsAdapter.notifyDataSetChanged();
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    try {
      EventBusHolder.bus.unregister(this);
    } catch (Exception e) {
      Crashlytics.logException(new Throwable("ItemSearchFrag failed to unregister!"));
    }
  }

  /**
   * Runs on each search event and expects the views bound and the host to be a
   * CartItemsSearchActivity, since it casts activity to reach the no-results views.
   */
  @Subscribe public void onSearchResultsFetched(OrderItemsSearchEvent event) {
    ArrayList<CartItem> items = new ArrayList<>();

    // When the activity is finishing, the UI is left untouched but the analytics call below still
    // runs, with zero results.
    if (!activity.isFinishing()) {
      _shimmerLayout.stopShimmerAnimation();
      _shimmerLayout2.stopShimmerAnimation();
      _shimmerLayout3.stopShimmerAnimation();
      _shimmerLinearLayout.setVisibility(View.GONE);
      // A null or empty response takes the no-results branch.
      if (!AppUtils.isNullOrEmpty(event.searchResponse)) {
        items.addAll(event.searchResponse);

        ((CartItemsSearchActivity) activity)._noResultLay.setVisibility(View.GONE);

        if (activity != null && cartTracker != null) {
          cartTracker.mergeQuantities(null, items);
          // A reused adapter is emptied and refilled rather than replaced, so the list keeps one
          // adapter across searches.
          if (resultsAdapter != null) {
            resultsAdapter.clear();
            resultsAdapter.notifyDataSetInvalidated();
            resultsAdapter.cartItems.addAll(items);
            resultsAdapter.notifyDataSetChanged();
          } else {
            resultsAdapter =
                new CartItemsAdapter(activity, this, items, selectedCategory,
                    OrderItemsSeachFragment.class.getName());
            setListAdapter(resultsAdapter);
          }

          _errLayout.setVisibility(View.GONE);
          getListView().setVisibility(View.VISIBLE);
        }
      } else {
        // The message is the resource string plus the query in bold, rendered through
        // Html.fromHtml; for the query milk it ends in two spaces and then " <b>milk</b> ".
        String pageSelectionText = getResources().getString(
            R.string.items_search_screen_no_results_for_item_keyword_string
        ) + "  \" <b>" + query + "</b> \"";

        ((CartItemsSearchActivity) activity)._noResultText.setText(
            Html.fromHtml(pageSelectionText)
        );
        ((CartItemsSearchActivity) activity)._noResultLay.setVisibility(View.VISIBLE);
        getListView().setVisibility(View.GONE);
        _containerLayout.setVisibility(View.GONE);
      }
    }
    // search_results counts the items copied from the event, so it is 0 for an empty response or
    // when the activity is finishing.
    AnalyticsHub.track("item-search", AppUtils.mapOf("query", query,
        "store_id", event.storeId,
        "search_results", items.size()));
  }

  /**
   * The fragment's views must be bound and bizId must be set before this is called; the
   * placeholders stay visible until the results event arrives.
   */
  public void startSearch(String text, int storeId) {
    query = text;
    OrderingApiService.searchOrderItems2(bizId, query, storeId);
    _containerLayout.setVisibility(View.VISIBLE);
    _shimmerLayout.startShimmerAnimation();
    _shimmerLayout2.startShimmerAnimation();
    _shimmerLayout3.startShimmerAnimation();
    _shimmerLinearLayout.setVisibility(View.VISIBLE);
  }
}
