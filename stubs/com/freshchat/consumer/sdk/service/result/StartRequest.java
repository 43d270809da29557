// Stand-in for the Freshchat SDK's StartRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class StartRequest extends ServiceRequest {
}
