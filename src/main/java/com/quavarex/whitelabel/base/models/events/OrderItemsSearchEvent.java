/*
 * Holds the outcome of an item search for one store: the matching OrderItems and response
 * metadata, or a Retrofit error when isError is set.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import java.io.Serializable;
import java.util.ArrayList;

import retrofit.RetrofitError;

@SuppressWarnings("unused")
public class OrderItemsSearchEvent implements Serializable {
    public boolean isError = false;
    /**
     * This list has no initializer, so it stays null until results are assigned.
     */
    public ArrayList<OrderItem> searchResponse;
    public ResponseMeta metaData;
    public RetrofitError errorData;
    public int storeId;


    public OrderItemsSearchEvent() {
    }
}
