/*
 * Models one item inside a combo as Gson reads it, with service tax and VAT stored as percentages
 * and the options picked for it. The getters derive tax amounts and tax-inclusive prices from
 * either price or the transient discountedPrice. Two static copiers build new instances that carry
 * over more or fewer fields. SORT_ORDER compares sortOrder, while compareTo and hashCode use id
 * alone.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;
import app.util.AppUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class OrderComboItem implements Serializable, Comparable<OrderComboItem> {
	public int id;
	public float discount;
	@SerializedName("service_tax_rate")
	public float srvcTaxRate;
	@SerializedName("vat_rate")
	public float vatRate;
	@SerializedName("category")
	public OrderCategory itemCategory;
	@SerializedName("item_title")
	public String name;
	@SerializedName("item_desc")
	public String desc;
	@SerializedName("item_price")
	public float price;
	@SerializedName("image_url")
	public String imgUrl;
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
	 * Stays -1 when the JSON omits current_stock, since Gson leaves a field at its initial value
	 * when it finds no key for it.
	 */
	public int current_stock = -1;
	@SerializedName("option_groups")
	public ArrayList<OrderItemOptionGroup> optionGroups = new ArrayList<>();
	@SerializedName("sort_order")
	public int sortOrder;

	/**
	 * Transient, so Gson and Java serialization skip it; it is 0 after loading, and while it is 0
	 * every discounted getter returns 0.
	 */
	public transient float discountedPrice = 0.0f;

	public boolean hadOptions = false;

	public static final Comparator<OrderComboItem> SORT_ORDER = new Comparator<OrderComboItem>() {
		public int compare(OrderComboItem o1, OrderComboItem o2) {
			if (o1.sortOrder < o2.sortOrder) {
				return -1;
			}
			if (o1.sortOrder > o2.sortOrder) {
				return 1;
			}
			return 0;
		}
	};

	/**
	 * Copies what selectiveClone copies plus quantity, optionGroups and both option lists. The
	 * three lists are assigned by reference, so changes to their contents show on both objects.
	 * discount, foodType, imgUrl, imgLandscapeUrl, sortOrder and discountedPrice are not copied
	 * and keep their defaults.
	 */
	public static OrderComboItem cloneWithItemOptions(OrderComboItem orderComboItem) {
		OrderComboItem clone = new OrderComboItem();
		clone.id = orderComboItem.id;
		clone.name = orderComboItem.name;
		clone.desc = orderComboItem.desc;
		clone.price = orderComboItem.price;
		clone.srvcTaxRate = orderComboItem.srvcTaxRate;
		clone.vatRate = orderComboItem.vatRate;
		clone.hadOptions = orderComboItem.hadOptions;
		clone.current_stock = orderComboItem.current_stock;
		clone.optionGroups = orderComboItem.optionGroups;
		clone.optionsSelectedForOrdering = orderComboItem.optionsSelectedForOrdering;
		clone.optionsSelectedForRemoval = orderComboItem.optionsSelectedForRemoval;
		clone.quantity = orderComboItem.quantity;
		if (orderComboItem.itemCategory != null)
			clone.itemCategory = orderComboItem.itemCategory;

		return clone;
	}

	/*
		Copies the basic attributes and the category. Does not copy
		option groups, ordered or removed options, or the quantity.
	 */
	public static OrderComboItem selectiveClone(OrderComboItem orderComboItem) {
		OrderComboItem clone = new OrderComboItem();
		clone.id = orderComboItem.id;
		clone.name = orderComboItem.name;
		clone.desc = orderComboItem.desc;
		clone.price = orderComboItem.price;
		clone.srvcTaxRate = orderComboItem.srvcTaxRate;
		clone.vatRate = orderComboItem.vatRate;
		clone.hadOptions = orderComboItem.hadOptions;
		clone.current_stock = orderComboItem.current_stock;
		if (orderComboItem.itemCategory != null)
			clone.itemCategory = orderComboItem.itemCategory;

		return clone;
	}

	public boolean hasOptions() {
		// False for a null or empty optionGroups. A selectiveClone copy starts with an empty list,
		// so it reports false here even when its copied hadOptions is true.
		return !(optionGroups == null || optionGroups.size() == 0);
	}

	/**
	 * Service tax plus VAT on the undiscounted price, rounded with 2 places. Price 100 with
	 * srvcTaxRate 10 and vatRate 5 gives 10 + 5 = 15, and getPrice then returns 115.
	 */
	public float getTaxAmount() {
		return AppUtils.roundFloat(
				(price * (srvcTaxRate / 100.0f)) + (price * (vatRate / 100.0f))
				, 2);
	}

	public float getDiscountedTaxAmount() {
		return AppUtils.roundFloat(
				(discountedPrice * (srvcTaxRate / 100.0f)) + (discountedPrice * (vatRate / 100.0f))
				, 2);
	}

	public float getNonTaxPrice() {
		return AppUtils.roundFloat(price, 2);
	}

	public float getPrice() {
		// price including service tax and VAT, rounded to two decimals
		return AppUtils.roundFloat(
				price
					+ ((price * (srvcTaxRate / 100.0f)))
					+ ((price * (vatRate / 100.0f)))
				, 2);
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public float getDiscountedNonTaxPrice() {
		return AppUtils.roundFloat(discountedPrice, 2);
	}

	/**
	 * Same formula applied to discountedPrice: with discountedPrice 80 and the rates above it
	 * returns 80 + 8 + 4 = 92.
	 */
	public float getDiscountedPrice() {
		return AppUtils.roundFloat(
				discountedPrice
					+ ( (discountedPrice * (srvcTaxRate / 100.0f)) )
					+ ( (discountedPrice * (vatRate / 100.0f)) )
				, 2);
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
	public int compareTo(OrderComboItem item) {
		if (id < item.id) {
			return -1;
		}
		if (id > item.id) {
			return 1;
		}
		return 0;
	}
}
