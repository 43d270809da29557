/*
 * Describes a group of combo items with minimum and maximum selection counts, as Gson reads it,
 * with snake_case keys mapped to fields. getClone builds a copy that carries every scalar field
 * and a new item list filled through OrderComboItem.cloneWithItemOptions. Adding or removing items
 * on the copy leaves the source list alone, but each item copy still shares its option lists with
 * the source item.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class OrderComboGroup implements Serializable {
	public String description;
	public String title;
	public int id;

	@SerializedName("img_url")
	public String imgUrl;

	@SerializedName("min_selectable")
	public int minSelectable;

	@SerializedName("max_selectable")
	public int maxSelectable;

	@SerializedName("items")
	public List<OrderComboItem> orderComboItemsList = new ArrayList<>();

	@SerializedName("free_limit")
	public String free_limit;
	public int selectedItemCount;

	public static OrderComboGroup getClone(OrderComboGroup orderComboGroup) {
		OrderComboGroup clone = new OrderComboGroup();
		clone.title = orderComboGroup.title;
		clone.id = orderComboGroup.id;
		clone.description = orderComboGroup.description;
		clone.imgUrl = orderComboGroup.imgUrl;
		clone.maxSelectable = orderComboGroup.maxSelectable;
		clone.minSelectable = orderComboGroup.minSelectable;
		clone.free_limit = orderComboGroup.free_limit;
		clone.selectedItemCount = orderComboGroup.selectedItemCount;

		List<OrderComboItem> orderComboItemList = new ArrayList<>();
		// Requires orderComboItemsList to be non-null; a null list makes this loop throw
		// NullPointerException.
		for (OrderComboItem orderComboItem : orderComboGroup.orderComboItemsList) {
			OrderComboItem orderComboItemClone = OrderComboItem.cloneWithItemOptions(orderComboItem);
			orderComboItemList.add(orderComboItemClone);
		}
		clone.orderComboItemsList = orderComboItemList;

		return clone;
	}
}
