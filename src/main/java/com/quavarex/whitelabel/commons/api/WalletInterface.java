/*
 * Fetches a page of wallet transactions. limit and offset are Strings, so the caller formats them,
 * for example limit "20" with offset "40" for the third page of twenty.
 */
package com.quavarex.whitelabel.commons.api;

import com.quavarex.whitelabel.base.models.network.TransactionsResponse;

import retrofit.Callback;
import retrofit.http.GET;
import retrofit.http.Header;
import retrofit.http.Query;

/**
 * Get wallet transactions
 */
public interface WalletInterface {
    @GET("/api/v2/ub/wallet/transactions/")
    public void getTransactions(@Header("Authorization") String Authorization,
                                @Query("limit") String limit,
                                @Query("offset") String offset,
                                Callback<TransactionsResponse> cb);
}
