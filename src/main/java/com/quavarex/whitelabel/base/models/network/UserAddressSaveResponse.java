/*
 * Result of saving a user address: status, result code, message and the new id.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

public class UserAddressSaveResponse {

	public String status;
    @SerializedName("result_code")
    public String resultCode;
    public String message;
    @SerializedName("address_id")
    public int addressId;
}
