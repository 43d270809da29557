package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One order of the history list, also the summary of an order's details. totalTaxes and the
 * charge totals are boxed: null means the server sent the older item-tax and charge fields.
 */
public class OrderStatusV2 {
    public Integer id;
    @SerializedName("merchant_ref_id")
    public String merchantRefId;
    @SerializedName("current_state")
    public String currentState;
    public long created;
    @SerializedName("delivery_dt")
    public long deliveryDt;
    @SerializedName("payment_option")
    public String paymentOpt;
    @SerializedName("delivery_type")
    public String deliveryType;
    public String address;
    @SerializedName("user_address_id")
    public int userAddressId;
    public List<OrderStatusItem> items;
    public List<OrderStatusCombo> combos;
    public float total;
    @SerializedName("sub_total")
    public float subTotal;
    public float discount;
    public String coupon;
    /**
     * Check for null before use, since unboxing a null Float throws NullPointerException. When it
     * is null, use the item-tax fields.
     */
    @SerializedName("total_taxes")
    public Float totalTaxes;
    @SerializedName("item_level_total_taxes")
    public float itemLvlTotalTaxes;
    @SerializedName("order_level_total_taxes")
    public float orderLvlTotalTaxes;
    @SerializedName("item_taxes")
    public float itemTaxes;
    /**
     * Both charge totals are null with older replies. In that case use deliveryCharge and
     * packagingCharge instead.
     */
    @SerializedName("item_level_total_charges")
    public Float itemLvlTotalCharges;
    @SerializedName("order_level_total_charges")
    public Float orderLvlTotalCharges;
    @SerializedName("delivery_charge")
    public float deliveryCharge;
    @SerializedName("packaging_charge")
    public float packagingCharge;
}
