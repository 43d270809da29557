/*
 * Order history reply: response meta and a list of order statuses read from the orders key.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.OrderStatusV2;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderHistoryV2Response {
    public ResponseMeta meta;
    @SerializedName("orders")
    public List<OrderStatusV2> orders;
}
