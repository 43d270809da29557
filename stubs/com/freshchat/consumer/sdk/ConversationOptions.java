// Stand-in for ConversationOptions (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk;

public class ConversationOptions {
}
