/*
 * Holds one OrderItem's details, plus an isError flag, the Retrofit error and the raw response for
 * a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.OrderItem;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class FetchItemDetailsEvent {
    public OrderItem itemDetails;
    public RetrofitError errorData;
    public Response rawResponse;
    public boolean isError;
}
