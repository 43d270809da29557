// Stand-in for Simpl (the Simpl approval SDK, renamed com.lansaro; not served): user approval goes to SimplApproval; a
// transaction is authorized only when a test's own setTransactionsAuthorized(true) call allows it.
package com.lansaro.android.sdk;

import android.content.Context;

public final class Simpl {
    private static Simpl instance;
    private final String clientId;
    private boolean transactionsAuthorized;

    private Simpl(String clientId) {
        this.clientId = clientId;
    }

    public static synchronized void init(Context context, String clientId) {
        instance = new Simpl(clientId);
    }

    /** @throws RuntimeException before {@link #init} */
    public static synchronized Simpl getInstance() {
        if (instance == null) {
            throw new RuntimeException("Simpl is not initialised: call Simpl.init(context, clientId) first");
        }
        return instance;
    }

    public String getClientId() {
        return clientId;
    }

    public SimplUserApprovalRequest isUserApproved(SimplUser user) {
        return new SimplUserApprovalRequest(user, null);
    }

    public SimplAuthorizeTransactionRequest authorizeTransaction(Context context, int amountInPaise) {
        return new SimplAuthorizeTransactionRequest(amountInPaise);
    }

    public synchronized void setTransactionsAuthorized(boolean authorized) {
        transactionsAuthorized = authorized;
    }

    synchronized boolean areTransactionsAuthorized() {
        return transactionsAuthorized;
    }
}
