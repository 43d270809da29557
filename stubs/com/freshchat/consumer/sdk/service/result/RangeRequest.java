// Stand-in for the Freshchat SDK's RangeRequest (Freshchat Android SDK, not served): messages between two timestamps.
package com.freshchat.consumer.sdk.service.result;

public class RangeRequest extends ServiceRequest {
    public final long minTimestamp;
    public final long maxTimestamp;

    public RangeRequest(long minTimestamp, long maxTimestamp) {
        this.minTimestamp = minTimestamp;
        this.maxTimestamp = maxTimestamp;
    }
}
