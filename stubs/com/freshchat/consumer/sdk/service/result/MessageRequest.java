// Stand-in for the Freshchat SDK's MessageRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

import com.freshchat.consumer.sdk.beans.Message;

public class MessageRequest extends ServiceRequest {
    public Message message;

    public MessageRequest setMessage(Message message) {
        this.message = message;
        return this;
    }
}
