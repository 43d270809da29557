/*
 * Recommendation reply: order items read from the objects key and the response meta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.OrderItem;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for the Fetch Recommendations API call response object
 */

public class RecommendItemResponse {
	@Expose
	@SerializedName("objects")
    public List<OrderItem> recommendItems = new ArrayList<>();

	@Expose
	@SerializedName("meta")
    public ResponseMeta meta;

    public ResponseMeta getMeta() {return meta; }

    public List<OrderItem> getRecommendItems() {return recommendItems; }

    public void setMeta(ResponseMeta meta) {
        this.meta = meta;
    }

    public void setRecommendItems(List<OrderItem> recommendItems) {
        this.recommendItems = recommendItems;
    }
}
