/*
 * Gson target for a cart response, splitting it into plain items, combos and response metadata.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

public class CartItemResponse {

    @SerializedName("objects")
    public ArrayList<OrderItem> items;

    @SerializedName(value = "combos")
    public ArrayList<OrderCombo> combos;

    public ResponseMeta meta;
}
