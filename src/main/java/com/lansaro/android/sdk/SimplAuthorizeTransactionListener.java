/*
 * Callback for transaction authorization, receiving either the token holder or the failure.
 */
package com.lansaro.android.sdk;

public interface SimplAuthorizeTransactionListener {
    public void onSuccess( SimplTransactionAuthorization transaction);
    public void onError( Throwable throwable);
}
