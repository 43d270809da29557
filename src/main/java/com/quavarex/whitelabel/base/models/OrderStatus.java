/*
 * Deprecated Gson model of a status message with subject, type, time, body and detail keys, and
 * order data held in extras.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

@Deprecated
public class OrderStatus implements Serializable {
	public OrderStatusExtra extras;
	public long time;
	public String subject;

	@SerializedName("body")
	public String htmlBody;

	public String type;

	@SerializedName("detail")
	public String detailUrl;
}
