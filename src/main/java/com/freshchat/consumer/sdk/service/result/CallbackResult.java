/*
 * Mutable result that carries a FreshchatCallbackStatus, a success flag and a count. The fields
 * are public, so callers can set them directly or through the setters.
 */
package com.freshchat.consumer.sdk.service.result;

import com.freshchat.consumer.sdk.FreshchatCallbackStatus;

public class CallbackResult implements OperationResult {

    public FreshchatCallbackStatus status;
    public boolean success;
    /**
     * Stays 0 until setCount is called or the field is written.
     */
    public int count;

    public void setStatus(FreshchatCallbackStatus status) {
        this.status = status;
    }

    public FreshchatCallbackStatus getStatus() {
        return status;
    }

    public int getCount() {
        return count;
    }

    @Override
    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setCount(int count) {
        this.count = count;
    }
}
