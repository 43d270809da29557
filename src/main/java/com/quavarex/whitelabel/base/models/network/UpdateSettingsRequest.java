/*
 * Request body that nests the profile fields under the key user_data.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

public class UpdateSettingsRequest implements java.io.Serializable {
	
	@SerializedName("user_data")
	public SettingsResponse userData;

}
