package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItemOption implements Serializable {
	public int id;
	public String title;
	public float price;
	public boolean selected;

	@SerializedName("nested_option_groups")
	public ArrayList<OrderItemOptionGroup> nestedOptionGroups;

	/**
	 * Formats as the title followed by the id in parentheses, like OrderItemOptionGroup.
	 */
	@Override
	public String toString() {
		// %d needs id to be an int. A null title prints as "null".
		return String.format("%s (%d)", title, id);
	}

	/**
	 * Copies the option and deep-copies its nested groups, so a clone can be selected on its own.
	 */
	public static OrderItemOption clone(OrderItemOption orderItemOption) {
		OrderItemOption clone = new OrderItemOption();
		clone.id = orderItemOption.id;
		clone.title = orderItemOption.title;
		clone.price = orderItemOption.price;
		// selected is copied as well, so a clone starts with the source's selection.
		clone.selected = orderItemOption.selected;
		// A null group list stays null in the clone rather than becoming empty.
		if (orderItemOption.nestedOptionGroups != null) {
			clone.nestedOptionGroups = new ArrayList<>();
			for (OrderItemOptionGroup group : orderItemOption.nestedOptionGroups) {
				clone.nestedOptionGroups.add(OrderItemOptionGroup.clone(group));
			}
		}
		return clone;
	}
}
