/*
 * Models a group of options with minimum and maximum selection counts as Gson reads it, plus two
 * transient fields that only code sets. Two comparators order groups, one by sortOrder and one
 * putting non-default groups first. clone builds a copy whose options list is a new list filled
 * through OrderItemOption.clone.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class OrderItemOptionGroup implements Serializable {
	public String title;
	public int id;
	public String description;

	@SerializedName("min_selectable")
	public int minSelectable;

	@SerializedName("max_selectable")
	public int maxSelectable;
	public ArrayList<OrderItemOption> options;

	@SerializedName("sort_order")
	public int sortOrder;

	@SerializedName("is_default")
	public boolean isDefault = false;

	/**
	 * Transient fields are skipped by Gson, so after loading isNested is false and
	 * parentOptionGroupId is -1 until code sets them.
	 */
	public transient boolean isNested = false;

	public transient int parentOptionGroupId = -1;

	public static final Comparator<OrderItemOptionGroup> SORT_ORDER = new Comparator<OrderItemOptionGroup>() {
		public int compare(OrderItemOptionGroup o1, OrderItemOptionGroup o2) {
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
	 * Puts non-default groups before default ones and ranks groups with equal flags as equal, so a
	 * stable sort keeps their relative order; [default, plain] becomes [plain, default].
	 */
	public static final Comparator<OrderItemOptionGroup> SORT_DEFAULTS = new Comparator<OrderItemOptionGroup>() {
		public int compare(OrderItemOptionGroup o1, OrderItemOptionGroup o2) {
			if ( ! o1.isDefault && o2.isDefault) {
				return -1;
			}
			if (o1.isDefault && ! o2.isDefault) {
				return 1;
			}
			return 0;
		}
	};

	@Override
	public String toString() {
		return String.format("%s (%d)", title, id);
	}

	/**
	 * Copies every field except parentOptionGroupId, which stays -1 in the clone. options must be
	 * non-null, or the loop throws NullPointerException.
	 */
	public static OrderItemOptionGroup clone(OrderItemOptionGroup orderItemOptionGroup) {
		OrderItemOptionGroup clone = new OrderItemOptionGroup();
		clone.isNested = orderItemOptionGroup.isNested;
		clone.isDefault = orderItemOptionGroup.isDefault;
		clone.sortOrder = orderItemOptionGroup.sortOrder;
		clone.minSelectable = orderItemOptionGroup.minSelectable;
		clone.maxSelectable = orderItemOptionGroup.maxSelectable;
		clone.description = orderItemOptionGroup.description;
		clone.title = orderItemOptionGroup.title;
		clone.id = orderItemOptionGroup.id;

		ArrayList<OrderItemOption> orderItemOptionArrayList = new ArrayList<>();
		for (OrderItemOption orderItemOption: orderItemOptionGroup.options) {
			OrderItemOption orderItemOptionClone = OrderItemOption.clone(orderItemOption);
			orderItemOptionArrayList.add(orderItemOptionClone);
		}
		clone.options = orderItemOptionArrayList;

		return clone;
	}
}
