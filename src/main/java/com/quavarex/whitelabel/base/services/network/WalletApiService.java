package com.quavarex.whitelabel.base.services.network;

import android.content.Intent;
import android.support.v4.app.JobIntentService;

import com.quavarex.whitelabel.commons.BaseApplication;
import com.quavarex.whitelabel.commons.api.WalletInterface;

import app.network.callbacks.WalletTransactionsCallback;
import app.util.ApiClient;
import app.util.AppUtils;

/**
 * Worker for the wallet transaction pages, queued under job id 1007; the page arrives as a
 * WalletTransactionsEvent.
 */
public class WalletApiService extends JobIntentService {
    public static final String logTag = AppUtils.createLogTag(WalletApiService.class);

    /**
     * A null limit or offset is left out of the request, so the server uses its default.
     */
    public static void fetchTransactions(String authToken, String limit, String offset) {
        Intent i = new Intent(BaseApplication.appContext, WalletApiService.class);
        i.setAction("fetch_transactions");
        i.putExtra("auth_token", authToken);
        // A null String extra reads back as null in onHandleWork and is passed on unchanged.
        i.putExtra("limit", limit);
        i.putExtra("offset", offset);
        // Every enqueue of this worker uses job id 1007.
        enqueueWork(BaseApplication.appContext, WalletApiService.class, 1007, i);
    }

    @Override
    public void onHandleWork(Intent intent) {
        // Any other action is ignored. The call is asynchronous and returns before the page
        // arrives.
        if ("fetch_transactions".equals(intent.getAction())) {
            ApiClient.getRestAdapter().create(WalletInterface.class)
                    .getTransactions(intent.getStringExtra("auth_token"), intent.getStringExtra("limit"),
                            intent.getStringExtra("offset"), new WalletTransactionsCallback(this));
        }
    }
}
