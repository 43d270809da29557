/*
 * Result that pairs a success flag with a ResultReason. The constructor sets both, but the public
 * fields can still be reassigned later.
 */
package com.freshchat.consumer.sdk.service.result;

public class ReasonResult implements OperationResult {
    public enum ResultReason {
        UserNotCreated, NoInternet, Failed, Success
    }

    public boolean success;
    public ResultReason reason;

    public ReasonResult(boolean success, ResultReason reason) {
        this.success = success;
        this.reason = reason;
    }

    public ResultReason getReason() {
        return reason;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }
}
