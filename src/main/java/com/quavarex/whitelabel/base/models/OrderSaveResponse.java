/*
 * Gson-mapped reply to saving an order, with status, message, an error_details string map and the
 * order_id.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class OrderSaveResponse {
	public String status;
	public String message;

	@SerializedName("error_details")
	public Map<String, String> errorDetails;

	@SerializedName("order_id")
	public String orderId;
}
