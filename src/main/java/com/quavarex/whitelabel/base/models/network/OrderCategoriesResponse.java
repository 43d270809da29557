/*
 * Category list reply with meta, business info and a clear_cache flag; the categories come from
 * the objects key.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.BizInfo;
import com.quavarex.whitelabel.base.models.OrderCategory;
import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class OrderCategoriesResponse {
    public ResponseMeta meta;
    @SerializedName("objects")
    public ArrayList<OrderCategory> categories;
    /**
     * Primitive, so it reads false when the key is absent.
     */
    @SerializedName("clear_cache")
    public boolean clearCache;
    public BizInfo biz;
}
