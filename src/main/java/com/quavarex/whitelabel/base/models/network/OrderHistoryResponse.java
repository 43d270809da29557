package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.OrderStatus;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * @deprecated Model class that maps the response from "Order List" API
 */
@Deprecated
public class OrderHistoryResponse {
    public ResponseMeta meta;
    @SerializedName("objects")
    public ArrayList<OrderStatus> statuses;
}
