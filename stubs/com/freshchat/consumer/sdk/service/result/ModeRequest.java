// Stand-in for the Freshchat SDK's ModeRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class ModeRequest extends ServiceRequest {
    public enum RequestMode {
        LAID_BACK
    }

    public RequestMode mode;

    public void setMode(RequestMode mode) {
        this.mode = mode;
    }
}
