/*
 * Offers reply: a list of coupons and its meta, read under the keys coupons and offersMeta.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.ResponseMeta;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * Model class for the Get Offers and Coupons API response
 */

public class OffersResponse {

	/**
	 * Starts as an empty list, so when the coupons key is absent callers get an empty list rather
	 * than null; an explicit JSON null still sets null.
	 */
	@Expose
	@SerializedName("coupons")
	public List<Coupon> coupons = new ArrayList<>();

	@Expose
	@SerializedName("offersMeta")
	public ResponseMeta offersMeta;

	public List<Coupon> getCoupons() { return coupons; }

	public ResponseMeta getOffersMeta() { return offersMeta; }

    public void setCoupons(List<Coupon> coupons) {
        this.coupons = coupons;
    }

    public void setOffersMeta(ResponseMeta offersMeta) {
        this.offersMeta = offersMeta;
    }
}
