package com.quavarex.whitelabel.base.models.network;

import com.google.gson.annotations.SerializedName;

/**
 * Reply of the payment init call: the server transaction id, the gateway to use and the page
 * that starts the payment. A null trxId means the init failed.
 */
public class PaymentInitResponse {
    @SerializedName("txn_id")
    public String trxId;
    @SerializedName("pg_key")
    public String pgKey;
    @SerializedName("pg_type")
    public String pgType;
    @SerializedName("redirect_url")
    public String redirectUrl;

    public String getRedirectUrl() {
        return redirectUrl;
    }

    @Override
    public String toString() {
        // pgKey is left out, so logging this object does not print it.
        return String.format("Txn: [%s], pg: [%s], url: [%s]", trxId, pgType, redirectUrl);
    }
}
