/*
 * One payment transaction as it comes from the server. The annotated fields map snake_case JSON
 * keys such as bill_number onto camelCase Java fields, and each transaction links to the store
 * where it took place.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.base.models.Store;

import com.google.gson.annotations.SerializedName;

public class Transaction {
    public long created;
    @SerializedName("payment_type")
    public String paymentType;
    @SerializedName("pos_mc_id")
    public long posMcId;
    @SerializedName("pos_operator_uname")
    public String posOperatorUname;
    @SerializedName("bill_number")
    public String billNumber;
    public String comments;
    @SerializedName("payment_amount")
    public Float paymentAmount;
    @SerializedName("payment_src")
    public String paymentSrc;
    @SerializedName("transaction_id")
    public String transactionId;
    public String id;
    public Store store;



}
