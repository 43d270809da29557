/*
 * Models a single orderable item as Gson reads it and exposes it through the getters and setters
 * it overrides from CartItem. Prices are stored before tax, with service tax and VAT given as
 * percentages. Getters derive tax amounts and tax-inclusive totals from either price or the
 * transient discountedPrice, which only setDiscountedPrice or direct assignment changes.
 * selectiveClone copies the display and pricing fields without options. SORT_ORDER orders by
 * sortOrder, while compareTo and hashCode use id.
 */
package com.quavarex.whitelabel.base.models;

import com.quavarex.whitelabel.commons.utils.CartItem;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class OrderItem extends CartItem implements Serializable, Comparable<OrderItem> {
	public int id;
	public float discount;
	@SerializedName("service_tax_rate")
	public float srvcTaxRate;
	@SerializedName("vat_rate")
	public float vatRate;
	/**
	 * Two category keys may arrive, item_category and category; getCategory returns itemCategory
	 * when it is set and otherwise falls back to category.
	 */
	@SerializedName("item_category")
	public OrderCategory itemCategory;
	public OrderCategory category;
	@SerializedName("sub_category")
	public OrderCategory subCategory;
	@SerializedName("item_title")
	public String name;
	@SerializedName("item_desc")
	public String desc;
	@SerializedName("item_price")
	public float price;
	@SerializedName("image_url")
	public String imgUrl;
	@SerializedName("likes")
	public int likes;
	public boolean userLiked;
	@SerializedName("image_landscape_url")
	public String imgLandscapeUrl;
	@SerializedName("food_type")
	public int foodType;
	@SerializedName("options")
	public ArrayList<OrderItemOption> optionsSelectedForOrdering;
	@SerializedName("options_to_remove")
	public ArrayList<OrderItemOption> optionsSelectedForRemoval;
	public int quantity;
	/**
	 * Defaults to -1 and stays so when the JSON omits current_stock; getCurrentStock returns it
	 * unchanged.
	 */
	@SerializedName("current_stock")
	public int current_stock = -1;
	@SerializedName("option_groups")
	public ArrayList<OrderItemOptionGroup> optionGroups;
	@SerializedName("sort_order")
	public int sortOrder;
	@SerializedName("fulfillment_modes")
	public String[] fulfillmentModes;
	@SerializedName("price_descriptor")
	public String priceDesc;
	@SerializedName("pre_order_start_time")
	public Long preOrderStartTime;
	@SerializedName("pre_order_end_time")
	public Long preOrderEndTime;

	/**
	 * Skipped by Gson and Java serialization because it is transient, so it is 0 after loading;
	 * while it is 0 every discounted getter returns 0.
	 */
	public transient float discountedPrice = 0.0f;

	public boolean hadOptions = false;

	public static final Comparator<OrderItem> SORT_ORDER = new Comparator<OrderItem>() {
		public int compare(OrderItem o1, OrderItem o2) {
			if (o1.sortOrder < o2.sortOrder) {
				return -1;
			}
			if (o1.sortOrder > o2.sortOrder) {
				return 1;
			}
			return 0;
		}
	};

	/*
		Copies the basic attributes, price descriptor, instructions,
		categories and images. Does not copy option groups, ordered or
		removed options, or the quantity.
	 */
	public static OrderItem selectiveClone(OrderItem item) {
		// Besides the option data named above, foodType, likes, userLiked, subCategory,
		// fulfillmentModes, sortOrder, the pre-order times and discountedPrice are not copied and
		// keep their defaults, such as null for the times and 0 for discountedPrice.
		OrderItem clone = new OrderItem();
		clone.id = item.id;
		clone.name = item.name;
		clone.desc = item.desc;
		clone.price = item.price;
		clone.srvcTaxRate = item.srvcTaxRate;
		clone.vatRate = item.vatRate;
		clone.hadOptions = item.hadOptions;
		clone.current_stock = item.current_stock;
		clone.priceDesc = item.priceDesc;
		clone.setInstructions(item.getInstructions());
		// getCategory is non-null when either field is set, and both fields are then carried over
		// as they are, so the clone's getCategory returns the same object as the source's in every
		// case.
		if (item.getCategory() != null)  {
			clone.itemCategory = item.itemCategory;
		}
		if (item.category != null) {
			clone.category = item.category;
		}
		clone.imgLandscapeUrl = item.imgLandscapeUrl;
		clone.imgUrl = item.imgUrl;

		return clone;
	}

	@Override
	public OrderCategory getCategory() {
		if (itemCategory != null) {
			return itemCategory;
		}
		return category;
	}

	@Override
	public int getCurrentStock() {
		return current_stock;
	}

	@Override
	public String getDescription() {
		return desc;
	}

	@Override
	public int getFoodType() {
		return foodType;
	}

	@Override
	public String[] getFulfillmentModes() {
		return fulfillmentModes;
	}

	@Override
	public int getId() {
		return id;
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
	public String getInstructions() {
		return instructions;
	}

	@Override
	public int getLikesCount() {
		return likes;
	}

	@Override
	public float getNonTaxPrice() {
		return AppUtils.roundFloat(price, 2);
	}

	@Override
	public Long getPreOrderStartTime() {
		return this.preOrderStartTime;
	}

	@Override
	public Long getPreOrderEndTime() {
		return this.preOrderEndTime;
	}

	/**
	 * False for a null or empty optionGroups. selectiveClone leaves optionGroups null, so a clone
	 * always reports false here while its copied hadOptions may be true.
	 */
	public boolean hasOptions() {
		return !(optionGroups == null || optionGroups.size() == 0);
	}

	/**
	 * Service tax plus VAT on the undiscounted price, rounded with 2 places: price 200 with rates
	 * 5 and 12 gives 10 + 24 = 34.
	 */
	@Override
	public float getTaxAmount() {
		return AppUtils.roundFloat(
				(price * (srvcTaxRate / 100.0f)) + (price * (vatRate / 100.0f))
				, 2);
	}

	@Override
	public float getDiscountedTaxAmount() {
		return AppUtils.roundFloat(
				(discountedPrice * (srvcTaxRate / 100.0f)) + (discountedPrice * (vatRate / 100.0f))
				, 2);
	}

	@Override
	public float getDiscountedNonTaxPrice() {
		return AppUtils.roundFloat(discountedPrice, 2);
	}

	/**
	 * Tax-inclusive price: for the same numbers it returns 200 + 10 + 24 = 234.
	 */
	@Override
	public float getPrice() {
		// price including service tax and VAT, rounded to two decimals
		return AppUtils.roundFloat(
				price
						+ ((price * (srvcTaxRate / 100.0f)))
						+ ((price * (vatRate / 100.0f)))
				, 2);
	}

	@Override
	public String getPriceDesc() {
		// Replaces a null descriptor with an empty string and stores it, so this getter writes the
		// field on its first call and never returns null.
		if (priceDesc == null) {
			priceDesc = "";
		}
		return priceDesc;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	@Override
	public float getDiscountedPrice() {
		return AppUtils.roundFloat(
				discountedPrice
						+ ( (discountedPrice * (srvcTaxRate / 100.0f)) )
						+ ( (discountedPrice * (vatRate / 100.0f)) )
				, 2);
	}

	@Override
	public OrderCategory getSubCategory() {
		return subCategory;
	}

	@Override
	public String getTitle() {
		return name;
	}

	@Override
	public boolean isUserLiked() {
		return userLiked;
	}

	@Override
	public void setDiscountedPrice(float discountedPrice) {
		this.discountedPrice = discountedPrice;
	}

	@Override
	public void setInstructions(String instructions) {
		this.instructions = instructions;
	}

	@Override
	public void setLikesCount(int likes) {
		this.likes = likes;
	}

	@Override
	public int getQuantity() {
		return quantity;
	}

	@Override
	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	@Override
	public void setUserLiked(boolean userLiked) {
		this.userLiked = userLiked;
	}

	@Override
	public boolean isCombo() {
		return false;
	}

	@Override
	public String toString() {
		return name;
	}

	@Override
	public int hashCode() {
		return id;
	}

	@Override
	public int compareTo(OrderItem item) {
		if (id < item.id) {
			return -1;
		}
		if (id > item.id) {
			return 1;
		}
		return 0;
	}
}
