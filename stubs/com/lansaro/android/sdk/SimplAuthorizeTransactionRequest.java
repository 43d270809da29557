// Stand-in for SimplAuthorizeTransactionRequest (the Simpl pay-later SDK, renamed com.lansaro; not served): answers on the main
// thread; unpaid (onError) unless Simpl.setTransactionsAuthorized(true) was called.
package com.lansaro.android.sdk;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

public class SimplAuthorizeTransactionRequest {
    public final int amountInPaise;
    public final Map<String, String> params = new HashMap<>();

    SimplAuthorizeTransactionRequest(int amountInPaise) {
        this.amountInPaise = amountInPaise;
    }

    public SimplAuthorizeTransactionRequest addParam(String key, String value) {
        params.put(key, value);
        return this;
    }

    public void execute(final SimplAuthorizeTransactionListener listener) {
        final boolean authorized = Simpl.getInstance().areTransactionsAuthorized();
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (authorized) {
                    listener.onSuccess(new SimplTransactionAuthorization(UUID.randomUUID().toString()));
                } else {
                    listener.onError(new IllegalStateException("Simpl transaction of " + amountInPaise + " paise not authorized"));
                }
            }
        });
    }
}
