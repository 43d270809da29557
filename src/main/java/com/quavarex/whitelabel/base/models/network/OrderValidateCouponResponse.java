/*
 * Coupon check reply for an order: items, taxes, discount and totals as floats.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Discount;
import com.quavarex.whitelabel.base.models.OrderItem;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class OrderValidateCouponResponse {
    public List<OrderItem> items;
    @SerializedName(value = "item_taxes")
    public float itemTaxes;
    public Discount discount;
    @SerializedName(value = "order_total")
    public float orderTotal;
    @SerializedName(value = "order_subtotal")
    public float orderSubtotal;
    /**
     * Boxed Float, so a missing payable_amount stays null, while the primitive totals above read
     * 0.
     */
    @SerializedName(value = "payable_amount")
    public Float payableAmt;
}
