// Stand-in for the Freshchat SDK's MessageFragment (Freshchat Android SDK, not served): one part of a message, filled
// from the server's JSON.
package com.freshchat.consumer.sdk.beans.fragment;

public class MessageFragment {
    protected String content;

    public String getContent() {
        return content;
    }
}
