/*
 * Retrofit calls for a payment round trip. initiatePayment or initiatePaymentForStore starts a
 * transaction and returns a PaymentInitResponse. completePayment then reports the outcome for a
 * transaction id, with a gateway transaction id and a failed flag. These paths sit under /payments
 * instead of /api.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.PaymentCallbackResponse;
import com.quavarex.whitelabel.base.models.network.PaymentInitResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Path;
import retrofit.http.Query;

/**
 * Payment calls
 */
public interface PaymentInterface {

    /**
     * channel=app_android is fixed in the path. amount is a primitive int and is always sent,
     * while the String parameters, including paytm and simpl, are dropped from the query when
     * null.
     */
    @GET("/payments/init/{biz_id}/?channel=app_android")
    void initiatePayment(@Path("biz_id") String bizId,
                                      @Header("Authorization") String Authorization,
                                      @Query("amount") int amount,
                                      @Query("purpose") String purpose,
                                      @Query("redirect_url") String redirect_url,
                                      @Query("paytm") String paytm,
                                      @Query("simpl") String simpl,
                         Callback<PaymentInitResponse> callback);

    /**
     * Sends the same query set as initiatePayment, with the store id added as a second path
     * segment after the business id.
     */
    @GET("/payments/init/{biz_id}/{store_id}/?channel=app_android")
    void initiatePaymentForStore(@Path("biz_id") String bizId,
                                      @Path("store_id") int storeId,
                                      @Header("Authorization") String Authorization,
                                      @Query("amount") int amount,
                                      @Query("purpose") String purpose,
                                      @Query("redirect_url") String redirect_url,
                                      @Query("paytm") String paytm,
                                      @Query("simpl") String simpl,
                         Callback<PaymentInitResponse> callback);

    /**
     * failed is a primitive int, so a value is sent on every call. This path has no trailing
     * slash, unlike the init paths.
     */
    @GET("/payments/callback/{txn_id}")
    void completePayment(@Path("txn_id") String txnId,
                         @Query("gateway_txn_id") String gatewayTxnId,
                         @Query("failed") int failed,
                         @Header("Authorization") String Authorization,
                         Callback<PaymentCallbackResponse> callback);
}
