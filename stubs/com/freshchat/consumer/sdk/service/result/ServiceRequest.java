// Stand-in for the Freshchat SDK's ServiceRequest (Freshchat Android SDK, not served): base of the requests
// FreshchatService runs; ValueType is the type of a stored setting's value.
package com.freshchat.consumer.sdk.service.result;

public abstract class ServiceRequest {
    public enum ValueType {
    }
}
