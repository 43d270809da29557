/*
 * Redeem reply with status, message, points left, a redemption code and an expires_in value;
 * missing numbers read 0.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class RedeemRewardResponse implements Serializable {
    public String status;
    public String message;
    @SerializedName("pts_remaining")
    public int pointsRemain;
    @SerializedName("redemption_code")
    public String  redemptionCode;
    @SerializedName("expires_in")
    public long expireIn;
}
