/*
 * Holds order data with no behaviour of its own, mapped by Gson and written with Java
 * serialization. SerializedName maps the snake_case keys, and fields without one use their Java
 * name as the key. Lists start out empty and numbers start at their defaults unless the JSON sets
 * them.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;
import com.quavarex.whitelabel.commons.utils.CartItem;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * An order under way: the body of pre-processing, coupon checks and save, and the copy kept in
 * last_order.ser. cartItems is spread into items and combos before sending.
 */
public class Order implements Serializable {
    /**
     * Kept fixed so that copies written earlier keep loading; a change makes old files fail to
     * deserialize.
     */
    public static final long serialVersionUID = 1L;

    public String id;
    public String state;
    @SerializedName("txn_id")
    public String trxId;
    /**
     * Has no SerializedName, so the key is "created"; how the date text is parsed depends on the
     * Gson setup in use.
     */
    public Date created;
    @SerializedName("cart_items")
    public List<CartItem> cartItems = new ArrayList<>();
    public List<OrderItem> items = new ArrayList<>();
    public List<OrderCombo> combos = new ArrayList<>();
    public Store store;
    @SerializedName("store_id")
    public int storeId;
    @SerializedName("delivery_type")
    public String deliveryType;
    @SerializedName("delivery_time")
    public long deliveryTime;
    @SerializedName("time_slot_start")
    public String timeSlotStart;
    @SerializedName("time_slot_end")
    public String timeSlotEnd;
    /**
     * Stays -1 when address_id is absent or was never set.
     */
    @SerializedName("address_id")
    public int addressId = -1;
    public String address;
    public String phone;
    public double lat;
    public double lng;
    public String coupon;
    @SerializedName("payment_option")
    public String paymentOption;
    @SerializedName("subtotal")
    public float subtotalAmt;
    @SerializedName("total")
    public float totalAmt;
    @SerializedName("payable_amount")
    public float payableAmt;
    @SerializedName("tax_rate")
    public float taxRate;
    @SerializedName("item_taxes")
    public float totalItemTaxes;
    @SerializedName("total_taxes")
    public float totalTaxes;
    @SerializedName("total_charges")
    public float totalCharges;
    @SerializedName("delivery_charge")
    public float deliveryCharge;
    @SerializedName("packaging_charge")
    public float packagingCharge;
    public float discount;
    @SerializedName("discount_applied")
    public float discountApplied;
    @SerializedName("discount_obj")
    public Discount discountObj;
    @SerializedName("wallet_credit_applied")
    public float walletCreditApplied;
    @SerializedName("apply_wallet_credit")
    public boolean applyWalletCredit;
    @SerializedName("wallet_credits_applicable")
    public boolean walletCreditsApplicable;
}
