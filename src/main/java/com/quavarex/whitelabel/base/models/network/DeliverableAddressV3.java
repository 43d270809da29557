/*
 * A saved delivery address read from JSON, with location, contact and a deliverable flag, plus two
 * methods that format it as multi-line text for display. Both builders start from address1 and add
 * each later part only when TextUtils.isEmpty reports it non-empty, so null and empty strings are
 * skipped alike. The boxed Integer, Double and Boolean fields stay null when their keys are
 * missing, so callers must check them before unboxing.
 */
package com.quavarex.whitelabel.base.models.network;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeliverableAddressV3 {

	@Expose
	@SerializedName("id")
	public Integer id;

	@Expose
	@SerializedName("pod_id")
	public Integer podId;

	@Expose
	@SerializedName("name")
	public String name;

	@Expose
	@SerializedName("phone")
	public String phone;

	@Expose
	@SerializedName("deliverable")
	public Boolean deliverable;

	@Expose
	@SerializedName("tag")
	public String tag;

	@Expose
	@SerializedName("city")
	public String city;

	@Expose
	@SerializedName("lng")
	public Double lng;

	@Expose
	@SerializedName("lat")
	public Double lat;

	@Expose
	@SerializedName("pin")
	public String pin;

	@Expose
	@SerializedName("address_1")
	public String address1;

	@Expose
	@SerializedName("sub_locality")
	public String subLocality;

	@Expose
	@SerializedName("landmark")
	public String landmark;

	public String getAddress1(){
		return address1;
	}

	public String getCity(){
		return city;
	}

	public Boolean getDeliverable(){
		return deliverable;
	}

	public Integer getId(){
		return id;
	}

	public String getLandmark(){
		return landmark;
	}

	public Double getLat(){
		return lat;
	}

	public Double getLng(){
		return lng;
	}

	public String getName(){
		return name;
	}

	public String getPhone(){
		return phone;
	}

	public String getPin(){
		return pin;
	}

	public Integer getPodId(){
		return podId;
	}

	public String getSubLocality(){
		return subLocality;
	}

	public String getTag(){
		return tag;
	}

	public void setAddress1(String address1) {
		this.address1 = address1;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public void setDeliverable(Boolean deliverable) {
		this.deliverable = deliverable;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public void setLandmark(String landmark) {
		this.landmark = landmark;
	}

	public void setLat(Double lat) {
		this.lat = lat;
	}

	public void setLng(Double lng) {
		this.lng = lng;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setPin(String pin) {
		this.pin = pin;
	}

	public void setPodId(Integer podId) {
		this.podId = podId;
	}

	public void setSubLocality(String subLocality) {
		this.subLocality = subLocality;
	}

	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * Starts with address1, which must not be null because the StringBuilder(String) constructor
	 * throws NullPointerException on null. Landmark, sub-locality and city each go on a new line,
	 * and the pin follows on the same line after a dash; e.g. 12 Main St, an empty landmark, Elm,
	 * Town and 400001 give 12 Main St\nElm\nTown - 400001. With no city, the pin joins whatever
	 * line came last.
	 */
	public String getFullDisplayAddress() {
		StringBuilder fullAddress = new StringBuilder(address1);
		if(!TextUtils.isEmpty(this.landmark)) {
			fullAddress.append("\n");
			fullAddress.append(landmark);
		}
		if(!TextUtils.isEmpty(this.subLocality)) {
			fullAddress.append("\n");
			fullAddress.append(subLocality);
		}
		if(!TextUtils.isEmpty(this.city)) {
			fullAddress.append("\n");
			fullAddress.append(city);
		}

		if(! TextUtils.isEmpty(this.pin)) {
			fullAddress.append(" - ");
			fullAddress.append(pin);
		}

		return fullAddress.toString();
	}

	/**
	 * Same layout as getFullDisplayAddress but stops after the city, so the example address gives
	 * 12 Main St\nElm\nTown.
	 */
	public String getDisplayAddressWithoutPincode() {
		StringBuilder fullAddress = new StringBuilder(address1);
		if(!TextUtils.isEmpty(this.landmark)) {
			fullAddress.append("\n");
			fullAddress.append(landmark);
		}
		if(!TextUtils.isEmpty(this.subLocality)) {
			fullAddress.append("\n");
			fullAddress.append(subLocality);
		}
		if(!TextUtils.isEmpty(this.city)) {
			fullAddress.append("\n");
			fullAddress.append(city);
		}

		return fullAddress.toString();
	}
}
