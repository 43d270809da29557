/*
 * User-account Retrofit calls: creating an account, liking and unliking items, reading which items
 * are liked, and fetching business info and notifications. Like and unlike use the same item path
 * with POST and DELETE, and each returns a Like. Every call is asynchronous, and results go to the
 * trailing Callback.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.Like;
import com.quavarex.whitelabel.base.models.network.AccountRegistrationBody;
import com.quavarex.whitelabel.base.models.network.UserBizInfoResponse;
import com.quavarex.whitelabel.base.models.network.UserCreateResponse;
import com.quavarex.whitelabel.base.models.network.UserLikesResponse;
import com.quavarex.whitelabel.base.models.network.UserbizNotificationsResponse;

import retrofit.Callback;
import retrofit.http.Body;
import retrofit.http.DELETE;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.POST;
import retrofit.http.Path;
import retrofit.http.Query;

public interface UserInterface {
    /**
     * Customer details go in the query string of this POST. The AccountRegistrationBody, named
     * pushNotificationKeyHolder here, is sent as the request body.
     */
    @POST("/api/v2/card/")
    public void create(@Header("Authorization") String Authorization,
                       @Query("customer_phone") String customer_phone,
                       @Query("email") String email,
                       @Query("password") String password,
                       @Query("customer_name") String customer_name,
                       @Query("channel") String channel,
                       @Body AccountRegistrationBody pushNotificationKeyHolder,
                       final Callback<UserCreateResponse> cb);

    /**
     * The String argument is sent as the request body. The call pairs with unLikeItem, which uses
     * the same path with DELETE and no body.
     */
    @POST("/api/v1/user/item/{item_id}/like/")
    public void likeItem(@Header("Authorization") String Authorization,
                         @Path("item_id") Integer itemId,
                         @Body String emptyBody,
                         Callback<Like> cb);

    @DELETE("/api/v1/user/item/{item_id}/like/")
    void unLikeItem(@Header("Authorization") String Authorization,
                    @Path("item_id") Integer itemId, Callback<Like> cb);

    /**
     * encodeValue = false sends item_ids as given, so "3,7,12" reaches the server with literal
     * commas instead of %2C.
     */
    @GET("/api/v1/user/item/likes/")
    public void getUserLikes(@Header("Authorization") String Authorization,
                             @Query(value = "item_ids", encodeValue = false) String itemIds,
                             Callback<UserLikesResponse> cb);

    /**
     * Returns a UserBizInfoResponse for the business passed as biz_id.
     */
    @GET("/api/v1/userbizinfo/")
    public void latestInfo(@Query("biz_id") String bizId,
                           @Header("Authorization") String Autherization,
                           Callback<UserBizInfoResponse> cb);


    /**
     * The channel__in filter is fixed in the path to app_notification and all, so only those
     * channels are requested.
     */
    @GET("/api/v1/ub/notifications/?channel__in=app_notification,all")
    public void notifications(@Header("Authorization") String Autherization,
                              Callback<UserbizNotificationsResponse> cb);
}
