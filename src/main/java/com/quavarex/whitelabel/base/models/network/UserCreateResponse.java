/*
 * Reply to creating a user. It carries the customer's card details and balances, plus message,
 * result and success fields for the call itself.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

public class UserCreateResponse {


    /**
     * Float values: points and prepaidBalance default to 0 when their keys are absent.
     */
    public float points;
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("prepaid_balance")
    public float prepaidBalance;
    @SerializedName("customer_phone")
    public String customerPhone;
    @SerializedName("customer_name")
    public String customerName;
    @SerializedName("customer_email")
    public String customerEmail;




	public String message;
	public String result;
	public boolean success;

}
