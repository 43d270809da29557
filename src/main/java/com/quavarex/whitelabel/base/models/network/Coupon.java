/*
 * One coupon from the offers reply: a redemption code, title, description and expiry value, each
 * with a plain getter and setter. @Expose only matters if the Gson instance is built to skip
 * unannotated fields.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Model class for the Get Offers and Coupons API response
 */

public class Coupon{

	@Expose
	@SerializedName("redemption_code")
	public String redemptionCode;

	@Expose
	@SerializedName("description")
	public String description;

	/**
	 * Read as a long; a missing key leaves 0.
	 */
	@Expose
	@SerializedName("valid_until")
	public long validUntil;

	@Expose
	@SerializedName("title")
	public String title;

	public String getDescription(){
		return description;
	}

	public String getRedemptionCode(){
		return redemptionCode;
	}

	public String getTitle(){
		return title;
	}

	public long getValidUntil(){
		return validUntil;
	}

    public void setDescription(String description) {
        this.description = description;
    }

    public void setRedemptionCode(String redemptionCode) {
        this.redemptionCode = redemptionCode;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setValidUntil(long validUntil) {
        this.validUntil = validUntil;
    }
}
