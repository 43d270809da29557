// Stand-in for the Freshchat SDK's PriorityRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class PriorityRequest extends ServiceRequest {
    public enum RequestPriority {
        NORMAL
    }

    public int priority;
    public RequestPriority requestPriority;

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public void setRequestPriority(RequestPriority requestPriority) {
        this.requestPriority = requestPriority;
    }
}
