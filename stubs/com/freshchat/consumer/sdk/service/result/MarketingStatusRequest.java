// Stand-in for the Freshchat SDK's MarketingStatusRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

import com.freshchat.consumer.sdk.beans.MarketingMessageStatus;

public class MarketingStatusRequest extends ServiceRequest {
    public MarketingMessageStatus status;

    public void setStatus(MarketingMessageStatus status) {
        this.status = status;
    }
}
