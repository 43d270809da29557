package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Items of a past order split by whether the chosen store can still sell them.
 */
public class ReOrderResponse {
    /**
     * Either list is null when the reply omits it.
     */
    @SerializedName("items_available")
    public List<OrderItem> itemsAvailable;
    @SerializedName("items_not_available")
    public List<OrderItem> itemsNotAvailable;
}
