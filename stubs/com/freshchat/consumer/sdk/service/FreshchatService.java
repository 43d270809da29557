// Stand-in for the Freshchat SDK's FreshchatService (Freshchat Android SDK, not served), which runs SDK requests
// against the Freshchat server. There is no Freshchat server here: requests are kept in order and a callback is
// answered with a failure for want of a network.
package com.freshchat.consumer.sdk.service;

import android.content.Context;

import com.freshchat.consumer.sdk.service.result.OperationResult;
import com.freshchat.consumer.sdk.service.result.ServiceRequest;

import java.util.ArrayList;
import java.util.List;

public final class FreshchatService {
    public static final List<ServiceRequest> requests = new ArrayList<>();
    private static final OperationResult NO_NETWORK = new OperationResult() {
        @Override
        public boolean isSuccess() {
            return false;
        }
    };

    private FreshchatService() {
    }

    public static void enqueue(Context context, ServiceRequest request, ServiceCallback callback) {
        synchronized (requests) {
            requests.add(request);
        }
        if (callback != null) {
            callback.onResult(NO_NETWORK);
        }
    }

    /** The launch without a callback, in the form ServiceLauncher calls it (the request twice). */
    public static void launch(ServiceRequest request, Context context, ServiceRequest payload) {
        enqueue(context, payload, null);
    }
}
