// Stand-in for the Freshchat SDK's RefreshIntervals bean (Freshchat Android SDK, not served): fetch intervals in ms.
package com.freshchat.consumer.sdk.beans;

public class RefreshIntervals {
    private long remoteConfigFetchInterval;
    private long responseTimeExpectationsFetchInterval;
    private long activeConvMinFetchInterval;
    private long activeConvMaxFetchInterval;
    private long msgFetchIntervalNormal;
    private long msgFetchIntervalLaidback;
    private long faqFetchIntervalNormal;
    private long faqFetchIntervalLaidback;
    private long channelsFetchIntervalNormal;
    private long channelsFetchIntervalLaidback;

    public long getRemoteConfigFetchInterval() {
        return remoteConfigFetchInterval;
    }

    public void setRemoteConfigFetchInterval(long remoteConfigFetchInterval) {
        this.remoteConfigFetchInterval = remoteConfigFetchInterval;
    }

    public long getResponseTimeExpectationsFetchInterval() {
        return responseTimeExpectationsFetchInterval;
    }

    public void setResponseTimeExpectationsFetchInterval(long responseTimeExpectationsFetchInterval) {
        this.responseTimeExpectationsFetchInterval = responseTimeExpectationsFetchInterval;
    }

    public long getActiveConvMinFetchInterval() {
        return activeConvMinFetchInterval;
    }

    public void setActiveConvMinFetchInterval(long activeConvMinFetchInterval) {
        this.activeConvMinFetchInterval = activeConvMinFetchInterval;
    }

    public long getActiveConvMaxFetchInterval() {
        return activeConvMaxFetchInterval;
    }

    public void setActiveConvMaxFetchInterval(long activeConvMaxFetchInterval) {
        this.activeConvMaxFetchInterval = activeConvMaxFetchInterval;
    }

    public long getMsgFetchIntervalNormal() {
        return msgFetchIntervalNormal;
    }

    public void setMsgFetchIntervalNormal(long msgFetchIntervalNormal) {
        this.msgFetchIntervalNormal = msgFetchIntervalNormal;
    }

    public long getMsgFetchIntervalLaidback() {
        return msgFetchIntervalLaidback;
    }

    public void setMsgFetchIntervalLaidback(long msgFetchIntervalLaidback) {
        this.msgFetchIntervalLaidback = msgFetchIntervalLaidback;
    }

    public long getFaqFetchIntervalNormal() {
        return faqFetchIntervalNormal;
    }

    public void setFaqFetchIntervalNormal(long faqFetchIntervalNormal) {
        this.faqFetchIntervalNormal = faqFetchIntervalNormal;
    }

    public long getFaqFetchIntervalLaidback() {
        return faqFetchIntervalLaidback;
    }

    public void setFaqFetchIntervalLaidback(long faqFetchIntervalLaidback) {
        this.faqFetchIntervalLaidback = faqFetchIntervalLaidback;
    }

    public long getChannelsFetchIntervalNormal() {
        return channelsFetchIntervalNormal;
    }

    public void setChannelsFetchIntervalNormal(long channelsFetchIntervalNormal) {
        this.channelsFetchIntervalNormal = channelsFetchIntervalNormal;
    }

    public long getChannelsFetchIntervalLaidback() {
        return channelsFetchIntervalLaidback;
    }

    public void setChannelsFetchIntervalLaidback(long channelsFetchIntervalLaidback) {
        this.channelsFetchIntervalLaidback = channelsFetchIntervalLaidback;
    }
}
