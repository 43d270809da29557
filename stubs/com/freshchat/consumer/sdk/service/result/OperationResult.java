// Stand-in for the Freshchat SDK's OperationResult (Freshchat Android SDK, not served): the result of a service request.
package com.freshchat.consumer.sdk.service.result;

public interface OperationResult {
    boolean isSuccess();
}
