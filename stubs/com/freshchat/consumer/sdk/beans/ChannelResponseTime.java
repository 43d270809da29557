// Stand-in for the Freshchat SDK's ChannelResponseTime bean (Freshchat Android SDK, not served): a channel's typical
// reply time in seconds, filled from the server's JSON.
package com.freshchat.consumer.sdk.beans;

public class ChannelResponseTime {
    private long channelId;
    private long responseTime;

    public long getChannelId() {
        return channelId;
    }

    public long getResponseTime() {
        return responseTime;
    }
}
