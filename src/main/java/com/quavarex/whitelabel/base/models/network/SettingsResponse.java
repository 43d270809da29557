/*
 * Fields of a user's profile: name, contact details, gender, birthday, anniversary, address and
 * city. The annotated fields are read from and written to the snake_case JSON keys named in their
 * annotations. The class also serves as the user data in an update request.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

public class SettingsResponse implements java.io.Serializable {
	/**
	 * Builds a one-line summary for logs; lastName and currentCity are left out of the text.
	 */
	@Override
	public String toString() {
		return " name :"+firstName+" phone :"+phone+" email : "+email+" gender : "+gender+" dob : "+birthday+" anniversy : "+anniversary+" address : "+address;

	}

	public long birthday;
	public long anniversary;
	public String gender;

	public String email;
	public String phone;
	public String address;

	@SerializedName("first_name")
	public String firstName;
	
	@SerializedName("last_name")
	public String lastName;
	@SerializedName("current_city")
	public String currentCity;



}
