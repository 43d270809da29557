/*
 * Reports a like or unlike of one item, with Retrofit error details when isError is set.
 */
package com.quavarex.whitelabel.base.models.events;

import java.io.Serializable;

import retrofit.RetrofitError;
import retrofit.client.Response;

@SuppressWarnings("unused")
public class ItemLikeEvent implements Serializable {
    public boolean isError = false;
    public RetrofitError errorData;
    /**
     * Defaults to -1 until a real item id is assigned.
     */
    public int itemId = -1;
    public boolean likeItem;
    public Response rawResponse;
}
