/*
 * Declares the Retrofit calls behind ordering: categories and items, search, coupons, placing
 * orders, order history and details, addresses, stores, recommendations, reorder, feedback and
 * delivery points. Every method returns void and hands its parsed response or error to the
 * trailing Callback, so all calls are asynchronous. Several methods share a path and differ only
 * in their query. items, itemsFilter and itemsSortBy all list a category's items. saveOrder and
 * preProcessOrder post the same Order body to the same path, and preProcessOrder adds pre_proc.
 * The caller passes the Authorization header on each call.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.CartItemResponse;
import com.quavarex.whitelabel.base.models.Order;
import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.OrderItemsSeachResponse;
import com.quavarex.whitelabel.base.models.OrderSaveResponse;
import com.quavarex.whitelabel.base.models.ReOrderResponse;
import com.quavarex.whitelabel.base.models.UserAddress;
import com.quavarex.whitelabel.base.models.UserFeedback;
import com.quavarex.whitelabel.base.models.network.FilterAndSortOptionsResponse;
import com.quavarex.whitelabel.base.models.network.NearestStoreResponse;
import com.quavarex.whitelabel.base.models.network.OrderCategoriesResponse;
import com.quavarex.whitelabel.base.models.network.OrderDetailResponse;
import com.quavarex.whitelabel.base.models.network.OrderHistoryResponse;
import com.quavarex.whitelabel.base.models.network.OrderHistoryV2Response;
import com.quavarex.whitelabel.base.models.network.OrderValidateCouponResponse;
import com.quavarex.whitelabel.base.models.network.PointsOfDeliveryResponse;
import com.quavarex.whitelabel.base.models.network.PreProcessOrderResponse;
import com.quavarex.whitelabel.base.models.network.RecommendItemResponse;
import com.quavarex.whitelabel.base.models.network.SimpleResponse;
import com.quavarex.whitelabel.base.models.network.UserAddressDeliverableV3;
import com.quavarex.whitelabel.base.models.network.UserAddressSaveResponse;
import com.quavarex.whitelabel.base.models.network.ValidateCouponPayload;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Order call intrface
 */
public interface OrderingInterface {
    /**
     * Returns a category list
     */
    @GET("/api/v1/order/categories/")
    public void categories(@Query("biz_id") String biz_id, @Query("location_id") Integer location_id,
                           @Header("Authorization") String Authorization,
                           @Header("cache-control") String cache,
                           final Callback<OrderCategoriesResponse> response);


    /**
     * The int passed as categoryId fills the {item_id} path segment, so it must be an item id. cb
     * is a primitive long and is sent on every request, while a null location_id is left out of
     * the query.
     */
    @GET("/api/v1/items/{item_id}/")
    public void fetchItemDetails(@Path("item_id") int categoryId,
                                 @Query("location_id") String location_id,
                                 @Query("cb") long cb,
                                 @Header("Authorization") String Authorization,
                                 Callback<OrderItem> callback);

    /**
     * Pages through a category's items with offset and limit. Because both are boxed Integers,
     * passing null leaves them out of the query.
     */
    @GET("/api/v1/order/categories/{category_id}/items/")
    public void items(@Path("category_id") int categoryId,
                      @Query("biz_id") String biz_id,
                      @Query("location_id") String location_id,
                      @Query("offset") Integer offset,
                      @Query("limit") Integer limit,
                      @Header("Authorization") String Authorization,
                      Callback<CartItemResponse> callback);

    /**
     * Uses the same path and paging as items and adds filter_by. Retrofit URL-encodes the value,
     * so callers pass it raw.
     */
    @GET("/api/v1/order/categories/{category_id}/items/")
    public void itemsFilter(@Path("category_id") int categoryId,
                            @Query("biz_id") String biz_id,
                            @Query("location_id") String location_id,
                            @Query("filter_by") String filterBy,
                            @Query("offset") Integer offset,
                            @Query("limit") Integer limit,
                            @Header("Authorization") String Authorization,
                            Callback<CartItemResponse> callback);
    /**
     * Works like itemsFilter but sends sort_by instead of filter_by; no method here sends
     * filter_by and sort_by together.
     */
    @GET("/api/v1/order/categories/{category_id}/items/")
    public void itemsSortBy(@Path("category_id") int categoryId,
                            @Query("biz_id") String biz_id,
                            @Query("location_id") String location_id,
                            @Query("sort_by") String sortBy,
                            @Query("offset") Integer offset,
                            @Query("limit") Integer limit,
                            @Header("Authorization") String Authorization,
                            Callback<CartItemResponse> callback);

    /**
     * GET overload of validateCoupon: the code goes in the path, with bill_amount and store_id in
     * the query. store_id is a primitive int and is always sent, and a total of "250.00" arrives
     * as bill_amount=250.00.
     */
    @GET("/api/v1/coupons/{coupon_code}/")
    public void validateCoupon(@Path("coupon_code") String coupon_code,
                               @Query("bill_amount") String total,
                               @Query("store_id") int storeId,
                               @Header("Authorization") String authorization,
                               Callback<OrderValidateCouponResponse> cb);


    /**
     * POST overload with the same name and coupon path as the GET one. Java selects it by its
     * ValidateCouponPayload argument, and the payload goes in the request body instead of the
     * query.
     */
    @POST("/api/v1/coupons/{coupon_code}/")
    public void validateCoupon(@Path("coupon_code") String coupon_code,
                               @Body ValidateCouponPayload payload,
                               @Header("Authorization") String authorization,
                               Callback<OrderValidateCouponResponse> cb);

    /**
     * Save order
     */
    @POST("/api/v1/order/")
    public void saveOrder(@Body Order orderPayload, @Query("biz_id") String biz_id,
                          @Header("Authorization") String Authorization,
                          Callback<OrderSaveResponse> cb);


    /**
     * Fetch order status and order details
     */
    @GET("/api/v2/orders/{order_id}/")
    public void fetchOrderDetails(@Header("Authorization") String token,
                                  @Path("order_id") int orderId,
                                  Callback<OrderDetailResponse> cb);

    /**
     * User order history (v1)
     */
    @Deprecated
    @GET("/api/v1/user/history/?format=json&type=order")
    public void fetchOrderHistory(@Query("biz_id") String biz_id,
                                  @Header("Authorization") String Authorization,
                                  Callback<OrderHistoryResponse> cb);

    /**
     * Takes no biz_id and relies only on the Authorization token, unlike the deprecated v1 history
     * call.
     */
    @GET("/api/v2/orders/")
    public void fetchOrderHistoryV2(@Header("Authorization") String token,
                                    Callback<OrderHistoryV2Response> cb);


    /**
     * Pre-process an order
     */
    @POST("/api/v1/order/")
    public void preProcessOrder(@Body Order orderPayload, @Query("biz_id") String biz_id,
                                @Query("pre_proc") int preProc,
                                @Header("Authorization") String Authorization,
                                Callback<PreProcessOrderResponse> cb);


    /**
     * Get user addresses with deliverability for a location
     */
    @GET("/api/v1/user/address/")
    public void getDeliverableAddress(@Header("Authorization") String Authorization,
                                      @Query("location_id") String location_id,
                                      Callback<UserAddressDeliverableV3> cb);


    /**
     * Get featured items
     */
    @GET("/api/v2/items/0/recommendations/")
    public void getFeaturedItems(@Query("location_id") Integer location_id,
                                 @Header("Authorization") String Authorization,
                                 Callback<RecommendItemResponse> cb);



    /**
     * Same recommendations endpoint as getFeaturedItems, which fixes the item id at 0. Here the
     * caller supplies the id as a String path value.
     */
    @GET("/api/v2/items/{item_id}/recommendations/")
    public void getRecommendedItems(@Path("item_id") String itemId,
                                    @Query("location_id") Integer location_id,
                                    @Header("Authorization") String Authorization,
                                    Callback<RecommendItemResponse> cb);

    /**
     * Delete a user address
     */
    @DELETE("/api/v1/user/address/{address_id}/")
    public void deleteUserAddress(@Header("Authorization") String Authorization,
                                  @Path("address_id") String address_id,
                                  Callback<UserAddressSaveResponse> cb);


    /**
     * Save a user address
     */
    @POST("/api/v1/user/address/?format=json")
    public void saveUserAddress(@Header("Authorization") String Authorization,
                                @Body UserAddress userAddress,
                                Callback<UserAddressSaveResponse> cb);

    /**
     * lat and lng are primitive doubles and are always sent. format=json is fixed in the path, and
     * Retrofit appends biz_id and the coordinates after it.
     */
    @GET("/api/v1/stores/?format=json")
    public void nearestStore(@Query("biz_id") String biz_id,
                             @Query("lat") double lat,
                             @Query("lng") double lng,
                             @Header("Authorization") String Authorization,
                             Callback<NearestStoreResponse> cb);


    /**
     * Search for order items
     */
    @GET("/api/v2/search/items/")
    public void searchOrderItems(@Header("Authorization") String Authorization,
                                 @Query("keyword") String keyword,
                                 @Query("location_id") String locationId,
                                 Callback<OrderItemsSeachResponse> callback);

    /**
     * A GET that returns a ReOrderResponse for an earlier order id. The location and coordinates
     * are Strings, so the caller formats them, and null ones are left out of the query.
     */
    @GET("/api/v2/order/{id}/reorder/")
    public void reOrder(@Header("Authorization") String Authorization,
                                 @Path("id") String orderId,
                                 @Query("location_id") String locationId,
                                 @Query("lat") String lat,
                                 @Query("lng") String lng,
                                 Callback<ReOrderResponse> callback);

    /**
     * Posts the UserFeedback object as the request body and gets back a SimpleResponse.
     */
    @POST("/api/v2/feedback/")
    void saveFeedback(@Header("Authorization") String Authorization,
                      @Body UserFeedback body,
                      Callback<SimpleResponse> callback);


    /**
     * Looks up points of delivery for the store id in the path, narrowed by the q search text. A
     * null q is left out of the query.
     */
    @GET("/api/v2/store/{store_id}/pod/")
    void fetchPointsOfDelivery(@Header("Authorization") String Authorization,
                               @Path("store_id") int storeId, @Query("q") String query,
                               Callback<PointsOfDeliveryResponse> callback);


    /**
     * The category id is a String here but an int in the item listing calls, so callers must
     * convert it between the two.
     */
    @GET("/api/v2/categories/{category_id}/options/")
    void getFilterSortOptions(@Path("category_id") String categoryId,
                              @Header("Authorization") String Authorization,
                              Callback<FilterAndSortOptionsResponse> callback);


}
