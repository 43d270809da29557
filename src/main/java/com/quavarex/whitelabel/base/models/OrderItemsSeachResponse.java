/*
 * Gson-mapped search result holding single items under items and combos under combos, each null
 * when its key is absent.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

public class OrderItemsSeachResponse implements Serializable {
	@SerializedName("items")
	public ArrayList<OrderItem> items;

	public ArrayList<OrderCombo> combos;

}
