// Stand-in for the Freshchat SDK's MarketingMessageStatus bean (Freshchat Android SDK, not served): the status a
// MarketingStatusRequest reports.
package com.freshchat.consumer.sdk.beans;

public class MarketingMessageStatus {
}
