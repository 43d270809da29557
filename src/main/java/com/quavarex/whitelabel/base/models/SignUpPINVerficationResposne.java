/*
 * Holds a sign-up PIN verification reply, with JSON keys mapped through SerializedName where they
 * differ from the field names.
 */
package com.quavarex.whitelabel.base.models;

import com.google.gson.annotations.SerializedName;

public class SignUpPINVerficationResposne {
    /**
     * Boxed Boolean and Integer fields stay null when the reply omits them, so unboxing them needs
     * a null check.
     */
    public Boolean success;
    public String message;
    public String timestamp;
    public String channel;
    public String result;
    @SerializedName("customer_name")
    public String customerName;
    @SerializedName("customer_email")
    public String customerEmail;
    @SerializedName("customer_phone")
    public String customerPhone;
    public Integer points;
    @SerializedName("prepaid_balance")
    public Integer prepaidBalance;
    @SerializedName("total_balance")
    public Integer total_balance;
    @SerializedName("card_number")
    public String cardNumber;
    @SerializedName("approval_code")
    public String approvalCode;
    public String pin;
    @SerializedName("auth_key")
    public String authKey;

}
