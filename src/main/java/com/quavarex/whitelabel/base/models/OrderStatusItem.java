/*
 * Represents an item line of a past order as Gson parses it, and exposes it through the
 * OrderHistoryItem accessors, so code that works with OrderHistoryItem can read it without knowing
 * its type. Every getter returns its field unchanged.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

/**
 * An item line of a past order; options are the extras added, optionsToRemove the default options
 * left out.
 */
public class OrderStatusItem extends OrderHistoryItem implements Serializable {
	public int id;
	public String title;
	/**
	 * The JSON key is image; imgUrl is only the Java name.
	 */
	@SerializedName("image")
	public String imgUrl;
	@SerializedName("image_landscape")
	public String imgLandscapeUrl;
	public int quantity;
	public float price;
	public float total;
	/**
	 * Returned unchanged by getFoodType; this class gives the values no meaning.
	 */
	@SerializedName("food_type")
	public int foodType;
	@SerializedName("item_category")
	public OrderCategory itemCategory;
	public List<OrderStatusItemOption> options;
	@SerializedName("options_to_remove")
	public List<OrderStatusItemOption> optionsToRemove;

	@Override
	public int getFoodType() {
		return foodType;
	}

	@Override
	public boolean isCombo() {
		return false;
	}

	@Override
	public int getId() {
		return id;
	}

	@Override
	public OrderCategory getCategory() {
		return itemCategory;
	}

	@Override
	public String getImgLandscapeUrl() {
		return imgLandscapeUrl;
	}

	@Override
	public String getImgUrl() {
		return imgUrl;
	}

	@Override
	public String getTitle() {
		return title;
	}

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
