// Stand-in for the Freshchat SDK's FaqRequest (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.service.result;

public class FaqRequest extends ServiceRequest {
}
