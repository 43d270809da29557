/*
 * Holds a wallet transactions response, plus an isError flag, the Retrofit error and the raw
 * response for a failed call.
 */
package com.quavarex.whitelabel.base.models.events;

import com.quavarex.whitelabel.base.models.network.TransactionsResponse;

import retrofit.RetrofitError;
import retrofit.client.Response;

public class WalletTransactionsEvent {
    public RetrofitError errorData;
    public boolean isError = false;
    public Response rawResponse;
    public TransactionsResponse transactionList;
}
