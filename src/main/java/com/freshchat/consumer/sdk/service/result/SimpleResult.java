/*
 * Result that holds only a success flag, set at construction and changeable later by setSuccess or
 * the public field.
 */
package com.freshchat.consumer.sdk.service.result;

public class SimpleResult implements OperationResult {
    public boolean success;

    public SimpleResult(boolean success) {
        this.success = success;
    }

    @Override
    public boolean isSuccess() {
        return this.success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }
}
