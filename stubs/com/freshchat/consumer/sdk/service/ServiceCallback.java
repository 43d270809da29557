// Stand-in for the Freshchat SDK's ServiceCallback (Freshchat Android SDK, not served): receives a request's result.
package com.freshchat.consumer.sdk.service;

import com.freshchat.consumer.sdk.service.result.OperationResult;

public interface ServiceCallback {
    void onResult(OperationResult result);
}
