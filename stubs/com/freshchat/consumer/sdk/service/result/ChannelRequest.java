// Stand-in for the Freshchat SDK's ChannelRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class ChannelRequest extends ServiceRequest {
}
