// Stand-in for the Freshchat SDK's ConversationConfig bean (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.beans;

public class ConversationConfig {
    private float activeConvFetchBackoffRatio;
    private long activeConvWindow;
    private boolean launchDeeplinkFromNotification;

    public float getActiveConvFetchBackoffRatio() {
        return activeConvFetchBackoffRatio;
    }

    public void setActiveConvFetchBackoffRatio(float ratio) {
        activeConvFetchBackoffRatio = ratio;
    }

    public long getActiveConvWindow() {
        return activeConvWindow;
    }

    public void setActiveConvWindow(long window) {
        activeConvWindow = window;
    }

    public boolean shouldLaunchDeeplinkFromNotification() {
        return launchDeeplinkFromNotification;
    }

    public void setLaunchDeeplinkFromNotification(boolean launch) {
        launchDeeplinkFromNotification = launch;
    }
}
