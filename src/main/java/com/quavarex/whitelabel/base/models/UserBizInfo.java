package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The user's account with this business: wallet balance, points, cards, order stats and saved
 * addresses.
 */
public class UserBizInfo implements Serializable {
    public float balance;
    public int points;
    /**
     * Null, not empty, when the reply has no cards.
     */
    @SerializedName("card_numbers")
    public String[] cardNumbers;
    @SerializedName("total_order_value")
    public float totalOrderValue;
    @SerializedName("num_of_orders")
    public int numOfOrders;
    @SerializedName("last_order_dt")
    public long lastOrderDt;
    @SerializedName("days_since_last_order")
    public int daysSinceLastOrder;
    public String name;
    /**
     * Null when the reply omits addresses; nothing here defaults it to an empty list.
     */
    public ArrayList<UserAddress> addresses;
}
