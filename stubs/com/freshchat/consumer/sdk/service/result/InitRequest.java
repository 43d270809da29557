// Stand-in for the Freshchat SDK's InitRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class InitRequest extends ServiceRequest {
}
