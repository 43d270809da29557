/*
 * Payment callback reply whose numeric status is mapped to an AppConstants.PaymentState.
 */
package com.quavarex.whitelabel.base.models.network;

import com.quavarex.whitelabel.commons.AppConstants;

import com.google.gson.annotations.SerializedName;

public class PaymentCallbackResponse {
    @SerializedName("txn_id")
    public String txnId;
    @SerializedName("status")
    public int state = 0;
    public String pid;

    /**
     * Scans the constants in declaration order and returns the first whose code equals the status;
     * with no match, e.g. an unknown code, it returns FAILED.
     */
    public AppConstants.PaymentState getState() {
        AppConstants.PaymentState state = AppConstants.PaymentState.FAILED;

        for(AppConstants.PaymentState _state : AppConstants.PaymentState.values()) {
            if(_state.getState() == this.state) {
                state = _state;
                break;
            }
        }

        return state;
    }

    /**
     * Prints the raw status number, not the mapped state.
     */
    @Override
    public String toString() {
        return String.format("Txn: [%s], state: [%s]", txnId, state);
    }
}
