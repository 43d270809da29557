// Stand-in for the Freshchat SDK's Message bean (Freshchat Android SDK, not served); filled from the server's JSON.
package com.freshchat.consumer.sdk.beans;

public class Message {
    private long channelId;
    private String alias;

    public long getChannelId() {
        return channelId;
    }

    public String getAlias() {
        return alias;
    }
}
