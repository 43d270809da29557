// Stand-in for the Freshchat SDK's ConversationModeRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class ConversationModeRequest extends ServiceRequest {
    public enum ConversationMode {
        LAID_BACK
    }

    public ConversationMode conversationMode;

    public void setConversationMode(ConversationMode conversationMode) {
        this.conversationMode = conversationMode;
    }
}
