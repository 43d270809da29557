// Stand-in for the Freshchat SDK's SyncRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class SyncRequest extends ServiceRequest {
    public boolean forced;

    public void setForced(boolean forced) {
        this.forced = forced;
    }
}
