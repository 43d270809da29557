/*
 * Queues ordering-related API calls onto a background JobIntentService, which runs them one Intent
 * at a time. Each static helper packs its arguments into Intent extras under an action string and
 * hands the Intent to enqueueRequest. Later, onHandleWork matches that action, reads the same
 * extras back, creates an OrderingInterface from ApiClient's rest adapter and calls one endpoint
 * with a callback that holds this service and a new event object. Action strings, extra keys and
 * extra types must match exactly between the helpers and the handler. Several endpoints take the
 * business id from appRef's "biz_id" value.
 */
package com.quavarex.whitelabel.base.services.network;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.events.FeaturedItemEvent;
import com.quavarex.whitelabel.base.models.events.FeedbackSubmitEvent;
import com.quavarex.whitelabel.base.models.events.FetchCategoriesEvent;
import com.quavarex.whitelabel.base.models.events.FetchItemDetailsEvent;
import com.quavarex.whitelabel.base.models.events.FetchNearestStoreEvent;
import com.quavarex.whitelabel.base.models.events.FetchOrderDetailEvent;
import com.quavarex.whitelabel.base.models.events.FetchPastOrdersEvent;
import com.quavarex.whitelabel.base.models.events.FetchPointsOfDeliveryEvent;
import com.quavarex.whitelabel.base.models.events.FilterAndSortEvent;
import com.quavarex.whitelabel.base.models.events.OrderItemsSearchEvent;
import com.quavarex.whitelabel.base.models.events.ReOrderEvent;
import com.quavarex.whitelabel.base.models.events.RecommendedItemEvent;
import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.OrderingInterface;

import app.network.callbacks.FeaturedItemsCallback;
import app.network.callbacks.FetchItemDetailsCallback;
import app.network.callbacks.FetchNearestStoreCallback;
import app.network.callbacks.FetchOrderDetailCallback;
import app.network.callbacks.FetchPastOrdersCallback;
import app.network.callbacks.FetchPastOrdersV2Callback;
import app.network.callbacks.FetchPointsOfDeliveryCallback;
import app.network.callbacks.FeedbackSubmitCallback;
import app.network.callbacks.FilterAndSortCallback;
import app.network.callbacks.OrderItemsSearchCallback;
import app.network.callbacks.ReOrderCallback;
import app.network.callbacks.RecommendedItemsCallback;
import app.network.callbacks.CategoriesCallback;
import app.util.ApiClient;
import app.util.AppUtils;
import app.util.EventBusHolder;

import com.google.firebase.remoteconfig.FirebaseRemoteConfig;

public class OrderingApiService extends JobIntentService {
    public static final String logTag = AppUtils.createLogTag(OrderingApiService.class);
    /**
     * Remote config read in onHandleWork for the "biz_id" value sent with the categories,
     * nearest-store and past-orders requests.
     */
    public FirebaseRemoteConfig appRef = BaseApplication.analytics;

    /**
     * Every helper goes through here, so all work for this class uses job id 1003;
     * JobIntentService expects the same job id for every enqueue of one service class.
     */
    public static void enqueueRequest(Intent i) {
        enqueueWork(BaseApplication.appContext, OrderingApiService.class, 1003, i);
    }

    /**
     * A location id of 0 or -1 is later sent as no location, so only a real id filters the search
     * by store.
     */
    public static void searchOrderItems2(final String authToken, final String query, final int locationId) {
        Intent i = new Intent(BaseApplication.appContext, OrderingApiService.class);
        i.setAction("action_get_order_items_search_result");
        i.putExtra("auth_token", authToken);
        i.putExtra("keyword", query);
        i.putExtra("location_id", locationId);
        enqueueRequest(i);
    }

    /**
     * cacheStr is forwarded unchanged to the categories call; a locationId of -1 becomes a null
     * location in onHandleWork.
     */
    public static void fetchCategories(final String authToken, String cacheStr, int locationId) {
        Intent i = new Intent(BaseApplication.appContext, OrderingApiService.class);
        i.setAction("fetch_categories");
        i.putExtra("auth_token", authToken);
        i.putExtra("cache_str", cacheStr);
        i.putExtra("location_id", locationId);
        enqueueRequest(i);
    }

    /**
     * storeId is optional: when it is null no store_id extra is written and the handler sends
     * null. Otherwise it travels as a String (15 becomes "15"), which is why the handler reads it
     * with getStringExtra.
     */
    public static void fetchItemDetails2(int id, Integer storeId, String authToken) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("item_details");
        i.putExtra("auth_token", authToken);
        i.putExtra("id", id);
        if (storeId != null)
            i.putExtra("store_id", storeId.toString());
        enqueueRequest(i);
    }

    /**
     * Coordinates go in as double extras; the handler also copies them onto the event, so the
     * callback's event carries the requested position.
     */
    public static void fetchNearestStore(String authToken, double lat, double lng) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("fetch_nearest_store");
        i.putExtra("auth_token", authToken);
        i.putExtra("latitude", lat);
        i.putExtra("longitude", lng);
        enqueueRequest(i);
    }

    /**
     * The handler treats an orderId of -1 as missing and makes no request, so -1 can't be fetched.
     */
    public static void fetchOrderDetails2(String authToken, int orderId) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("fetch_order_details");
        i.putExtra("auth_token", authToken);
        i.putExtra("order_id", orderId);
        enqueueRequest(i);
    }

    /**
     * Sends only the token, because the v2 history call takes no business id.
     */
    public static void fetchPastOrdersV2(String authToken) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("fetch_past_orders_v2");
        i.putExtra("auth_token", authToken);
        enqueueRequest(i);
    }

    /**
     * Here store_id is stored as an int, unlike fetchItemDetails2 where it is a String; the
     * handler reads it with getIntExtra and a default of 0.
     */
    public static void fetchPointsOfDelivery2(String authToken, int storeId, String query) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("fetch_pods");
        i.putExtra("auth_token", authToken);
        i.putExtra("store_id", storeId);
        i.putExtra("query", query);
        enqueueRequest(i);
    }

    /**
     * Every argument, including the ids and coordinates, stays a String end to end and reaches
     * reOrder unchanged; fromAct ends up on the event as callerActivity.
     */
    public static void reOrder2(String fromAct, String authToken, String orderId, String locationId, String lat, String lng) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("re_order");
        i.putExtra("auth_token", authToken);
        i.putExtra("id", orderId);
        i.putExtra("location_id", locationId);
        i.putExtra("latitude", lat);
        i.putExtra("longitude", lng);
        i.putExtra("activity", fromAct);
        enqueueRequest(i);
    }

    /**
     * UserFeedback is read back with getSerializableExtra and cast, so it has to be stored as a
     * Serializable extra.
     */
    public static void submitFeedback(String authToken, UserFeedback feedBack) {
        Context context = BaseApplication.appContext;
        Intent i = new Intent(context, OrderingApiService.class);
        i.setAction("feedback");
        i.putExtra("auth_token", authToken);
        i.putExtra("feedback_obj", feedBack);
        enqueueRequest(i);
    }

    /**
     * No auth token is passed, because the handler fetches one itself; the ids are joined into one
     * comma-separated string before the call.
     */
    public static void fetchRecommendedItems(final int[] itemId, final int locationId) {
        Intent i = new Intent(BaseApplication.appContext, OrderingApiService.class);
        i.setAction("get_recommended_items");
        i.putExtra("id", itemId);
        i.putExtra("location_id", locationId);
        enqueueRequest(i);
    }

    /**
     * A missing location reaches the endpoint as -1, not null.
     */
    public static void fetchFeaturedItemsForHomePage(int locationId) {
        Intent i = new Intent(BaseApplication.appContext, OrderingApiService.class);
        i.setAction("get_home_page_featured_items");
        i.putExtra("location_id", locationId);
        enqueueRequest(i);
    }

    /**
     * Registers with the shared event bus for the service's lifetime; onDestroy removes it, so a
     * destroyed instance does not stay on the bus.
     */
    @Override
    public void onCreate() {
        super.onCreate();
        EventBusHolder.bus.register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusHolder.bus.unregister(this);
    }

    /**
     * Dispatches on the action string; an unknown or null action matches no branch, and the work
     * ends without a request.
     */
    @Override
    public void onHandleWork(Intent intent) {
        String intentAction = intent.getAction();
        if ("feedback".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            UserFeedback feedback = (UserFeedback) intent.getSerializableExtra("feedback_obj");
            OrderingInterface orderingInterface = ApiClient.getRestAdapter().create(OrderingInterface.class);
            // The event is built with the submitted feedback before the call, so the callback has
            // the object that was sent.
            FeedbackSubmitEvent event = new FeedbackSubmitEvent(true, feedback);
            orderingInterface.saveFeedback(authToken, feedback, new FeedbackSubmitCallback(OrderingApiService.this, event));
        } else if ("fetch_categories".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            String str = intent.getStringExtra("cache_str");
            int locationId = intent.getIntExtra("location_id", -1);

            FetchCategoriesEvent event = new FetchCategoriesEvent();
            // -1 means no location was given
            Integer location = locationId != -1 ? locationId : null;
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .categories(appRef.getString("biz_id"), location, authToken, str, new CategoriesCallback(OrderingApiService.this, event));
        } else if ("fetch_nearest_store".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            // A missing coordinate defaults to 0.
            double lat = intent.getDoubleExtra("latitude", 0);
            double lng = intent.getDoubleExtra("longitude", 0);
            FetchNearestStoreEvent event = new FetchNearestStoreEvent();
            event.lat = lat;
            event.lng = lng;
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .nearestStore(appRef.getString("biz_id"), lat, lng, authToken, new FetchNearestStoreCallback(OrderingApiService.this, event));
        } else if ("fetch_past_orders".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            FetchPastOrdersEvent event = new FetchPastOrdersEvent();
            OrderingInterface orderingInterface = ApiClient.getRestAdapter().create(OrderingInterface.class);
            // This branch sends the business id with the history call; the fetch_past_orders_v2
            // branch does not.
            String bizId = appRef.getString("biz_id");
            orderingInterface.fetchOrderHistory(bizId, authToken, new FetchPastOrdersCallback(OrderingApiService.this, event));
        } else if ("fetch_pods".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            // Defaults to 0 when store_id is missing or was stored with a type other than int.
            int storeId = intent.getIntExtra("store_id", 0);
            String query = intent.getStringExtra("query");
            FetchPointsOfDeliveryEvent event = new FetchPointsOfDeliveryEvent();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .fetchPointsOfDelivery(authToken, storeId, query, new FetchPointsOfDeliveryCallback(OrderingApiService.this, event));
        } else if ("action_get_order_items_search_result".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            String query = intent.getStringExtra("keyword");
            int locationId = intent.getIntExtra("location_id", -1);
            OrderingInterface orderingInterface = ApiClient.getRestAdapter().create(OrderingInterface.class);
            OrderItemsSearchEvent event = new OrderItemsSearchEvent();
            String storeLocation = null;
            // Both -1 (absent) and 0 mean no store filter and send null; 42, for example, becomes
            // "42". The callback still receives the raw locationId.
            if (locationId != -1 && locationId != 0)
                storeLocation = locationId + "";
            orderingInterface.searchOrderItems(authToken, query, storeLocation, new OrderItemsSearchCallback(OrderingApiService.this, event, locationId));
        } else if ("re_order".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            String id = intent.getStringExtra("id");
            String locationId = intent.getStringExtra("location_id");
            String latitude = intent.getStringExtra("latitude");
            String longitude = intent.getStringExtra("longitude");
            String activity = intent.getStringExtra("activity");
            OrderingInterface orderingInterface = ApiClient.getRestAdapter().create(OrderingInterface.class);
            ReOrderEvent event = new ReOrderEvent();
            // Copies the caller name from the Intent onto the event for the callback.
            event.callerActivity = activity;
            orderingInterface.reOrder(authToken, id, locationId, latitude, longitude, new ReOrderCallback(OrderingApiService.this, event));
        } else if ("fetch_past_orders_v2".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            // Reuses FetchPastOrdersEvent, the same type as the older history branch, but pairs it
            // with the v2 callback.
            FetchPastOrdersEvent event = new FetchPastOrdersEvent();
            ApiClient.getRestAdapter().create(OrderingInterface.class).fetchOrderHistoryV2(authToken, new FetchPastOrdersV2Callback(OrderingApiService.this, event));
        } else if ("fetch_order_details".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            int orderId = intent.getIntExtra("order_id", -1);
            // An order id that never arrived defaults to -1, and the branch ends here with no
            // request and no event.
            if (orderId == -1) {
                return;
            }
            FetchOrderDetailEvent event = new FetchOrderDetailEvent();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .fetchOrderDetails(authToken, orderId, new FetchOrderDetailCallback(OrderingApiService.this, event, orderId));
        } else if ("item_details".equals(intentAction)) {
            String authToken = intent.getStringExtra("auth_token");
            int id = intent.getIntExtra("id", -1);
            String storeId = null;
            // For Intents built by fetchItemDetails2, getExtras is non-null because auth_token and
            // id are always written; the key check keeps storeId null when no store was given.
            if (intent.getExtras().containsKey("store_id"))
                storeId = intent.getStringExtra("store_id");
            FetchItemDetailsEvent event = new FetchItemDetailsEvent();
            // The current time in milliseconds is the value passed in the bizId position of
            // fetchItemDetails.
            long bizId = System.currentTimeMillis();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .fetchItemDetails(id, storeId, bizId, authToken, new FetchItemDetailsCallback(OrderingApiService.this, event, id));
        } else if ("get_home_page_featured_items".equals(intentAction)) {
            // The auth header is looked up here instead of coming from the Intent.
            Integer locationId = intent.getIntExtra("location_id", -1);
            String authToken = AppUtils.getAuthHeader(BaseApplication.appContext, false);
            FeaturedItemEvent event = new FeaturedItemEvent();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .getFeaturedItems(locationId, authToken, new FeaturedItemsCallback(OrderingApiService.this, event));
        } else if ("get_recommended_items".equals(intentAction)) {
            // The helper stores the ids as an int array, and they are read back the same way.
            int[] itemid = intent.getIntArrayExtra("id");
            int lid = intent.getIntExtra("location_id", -1);
            int locationId = lid;
            String authToken = AppUtils.getAuthHeader(BaseApplication.appContext, false);
            RecommendedItemEvent recommendedItemEvent = new RecommendedItemEvent();
            StringBuilder stringBuilder = new StringBuilder();
            // conversion into string separated by "," using string builder
            if (itemid.length > 0) {
                for (int i : itemid) {
                    stringBuilder.append(i);
                    stringBuilder.append(",");
                }
                // A comma follows every id, so one trailing comma is removed: {5, 12, 7} builds
                // "5,12,7," and becomes "5,12,7". The length check keeps deleteCharAt off an empty
                // builder, so an empty array sends "".
                stringBuilder = stringBuilder.deleteCharAt(stringBuilder.length() - 1);
            }
            String itemids = stringBuilder.toString();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .getRecommendedItems(itemids, locationId, authToken, new RecommendedItemsCallback(OrderingApiService.this, recommendedItemEvent));
        } else if ("fetch_filter_and_sort".equals(intentAction)) {
            // The id is read as a String; as in the two branches above, the token comes from
            // AppUtils.getAuthHeader rather than from the Intent.
            String id = intent.getStringExtra("id");
            String authToken = AppUtils.getAuthHeader(BaseApplication.appContext, false);
            FilterAndSortEvent event = new FilterAndSortEvent();
            ApiClient.getRestAdapter().create(OrderingInterface.class)
                    .getFilterSortOptions(id, authToken, new FilterAndSortCallback(OrderingApiService.this, event));
        }
    }


}
