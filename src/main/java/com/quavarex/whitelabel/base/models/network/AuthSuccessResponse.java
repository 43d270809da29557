/*
 * Carries the sign-in reply: a status, a message and the token that the server returns.
 */
package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Model class for the sign-in API call which returns a JWT token
 */
public class AuthSuccessResponse {
    @SerializedName("status")
    public String status;
    @SerializedName("message")
    public String message;
    @SerializedName("token")
    public String token;

    /**
     * Joins the three fields with labels, e.g. Status ok Message done token abc; a null field
     * prints as null.
     */
    @Override
    public String toString() {
        final StringBuilder authSuccessResponseStrBuilder = new StringBuilder();
        authSuccessResponseStrBuilder.append("Status ").append(this.status).append(" Message ").append(this.message).append(" token ").append(this.token);

        return authSuccessResponseStrBuilder.toString();
    }
}
