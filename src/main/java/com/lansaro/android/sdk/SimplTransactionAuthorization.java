/*
 * Mutable holder for one transaction token, with a getter, a setter and a toString that shows the
 * token.
 */
package com.lansaro.android.sdk;

public class SimplTransactionAuthorization {
    public String mTransactionToken;
    public SimplTransactionAuthorization( String transactionToken) {
        this.mTransactionToken = transactionToken;
    }

    public String getTransactionToken() {
        return mTransactionToken;
    }

    public void setTransactionToken(String transactionToken) {
        this.mTransactionToken = transactionToken;
    }

    @Override
    public String toString() {
        // A null token prints as 'null' inside the quotes.
        return "SimplTransactionAuthorization{" +
                "mTransactionToken='" + mTransactionToken + '\'' +
                '}';
    }
}
