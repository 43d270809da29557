/*
 * Combo entry of an order's status, read by Gson and presented through the OrderHistoryItem
 * getters. Several getters return fixed values instead of fields: isCombo returns true, getId 0,
 * getFoodType 0 and getCategory null. FoodType.getTypeFor on that food type therefore yields NA.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class OrderStatusCombo extends OrderHistoryItem implements Serializable {
	public String id;
	public String title;

	@SerializedName("image_landscape")
	public String imageLandscape;
	public String image;
	public int quantity;
	public int price;

	public String discount;
	public List<BillComponentValue> charges;
	public List<BillComponentValue> taxes;
	@SerializedName("total_price")
	public String totalPrice;

	@SerializedName("vat_rate")
	public float vatRate;

	@SerializedName("srvc_tax_rate")
	public float srvcTaxRate;

	@SerializedName("total")
	public float total;

	@Override
	public int getFoodType() {
		return 0;
	}

	@Override
	public boolean isCombo() {
		return true;
	}

	@Override
	public int getId() {
		return 0;
	}

	@Override
	public OrderCategory getCategory() {
		return null;
	}

	@Override
	public String getImgLandscapeUrl() {
		return imageLandscape;
	}

	@Override
	public String getImgUrl() {
		return image;
	}

	@Override
	public String getTitle() {
		return title;
	}

	/**
	 * Widens the integer price field to float; the separately stored total is what getTotal
	 * returns.
	 */
	@Override
	public float getPrice() {
		return price;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public float getTotal() {
		return total;
	}
}
