// Stand-in for the Freshchat SDK's ConversationRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class ConversationRequest extends ServiceRequest {
}
