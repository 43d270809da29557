// Stand-in for the Freshchat SDK's PushTokenRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class PushTokenRequest extends ServiceRequest {
    public String token;

    public void setToken(String token) {
        this.token = token;
    }
}
