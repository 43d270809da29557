// Stand-in for the Freshchat SDK's PropertyRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class PropertyRequest extends ServiceRequest {
    public String key;
    public boolean conversation;

    public void setKey(String key) {
        this.key = key;
    }

    public void setConversation(boolean conversation) {
        this.conversation = conversation;
    }
}
