/*
 * Gson model of an order's details inside a status message, holding amounts, contact and delivery
 * data, the store, and the ordered items and combos.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderStatusExtra implements Serializable {
	public float discount;
	public String coupon;
	public float amount;
	public String status;
	public String phone;
	public String address;
	public int id;
	/**
	 * Both lists start empty, so they stay empty rather than null when the JSON omits items or
	 * combos.
	 */
	public ArrayList<OrderStatusItem> items = new ArrayList<>();
	public ArrayList<OrderStatusCombo> combos = new ArrayList<>();
	public float subtotal;
	public String currency;
	public Store store;

	@SerializedName("tax_rate")
	public float taxRate;

	@SerializedName("merchant_ref_id")
	public String merchantRefId;

	@SerializedName("item_tax")
	public float itemTotalTax;

	@SerializedName("delivery_type")
	public String deliveryType;

	@SerializedName("time_slot_start")
	public String timeSlotStart;

	@SerializedName("time_slot_end")
	public String timeSlotEnd;

	@SerializedName("delivery_charge")
	public float deliveryCharge;

	@SerializedName("delivery_time")
	public long deliveryTime;

	@SerializedName("payment_mode")
	public String paymentMode;
}
