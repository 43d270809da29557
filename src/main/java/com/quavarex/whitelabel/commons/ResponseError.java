/*
 * Pairs each error string the server sends with the message shown to the user. getErrorTypeForMsg
 * finds the matching pair and falls back to ERR_UNKNOWN when nothing matches.
 */
package com.quavarex.whitelabel.commons;

/**
 * Response failure messages and the actual message for UI
 */

public enum ResponseError {
    ERR_INSUFFICIENT_PREPAID_BALANCE ("INSUFFICIENT PREPAID BALANCE", "Your prepaid balance is insufficient to process the transaction. Would you like to reload your wallet?"),
    ERR_STORE_CLOSED ("STORE CLOSED", "Store is closed for taking orders at this time."),
    ERR_UNKNOWN ("UNKNOWN ERROR", "We're really embarassed, but you seem to have encountered an error we didn't think of. Can you retry or drop us a feedback message about this?");

    public String serverErrMsg;
    public String uiMsg;

    private ResponseError (String serverErrMsg, String uiMsg) {

        this.serverErrMsg   = serverErrMsg;
        this.uiMsg          = uiMsg;
    }

    public String getServerErrMsg() {
        return serverErrMsg;
    }

    public String getUiMsg() {
        return uiMsg;
    }

    /**
     * Matching ignores case, so "store closed" returns ERR_STORE_CLOSED. A null or unlisted
     * message matches nothing and returns ERR_UNKNOWN, because equalsIgnoreCase returns false for
     * null.
     */
    public static ResponseError getErrorTypeForMsg (String serverMsg) {
        for (ResponseError err : ResponseError.values()) {
            if (err.getServerErrMsg().equalsIgnoreCase(serverMsg)) {
                return err;
            }
        }
        return ERR_UNKNOWN;
    }

}
