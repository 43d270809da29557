// Stand-in for the Freshchat SDK's RemoteConfig bean (Freshchat Android SDK, not served): account state, session
// timeout, enabled features, conversation settings and refresh intervals sent by the Freshchat server.
package com.freshchat.consumer.sdk.beans;

import java.util.Set;

public class RemoteConfig {
    private boolean accountActive;
    private long sessionTimeoutInterval;
    private Set<String> enabledFeatures;
    private ConversationConfig conversationConfig;
    private RefreshIntervals refreshIntervals;

    public boolean isAccountActive() {
        return accountActive;
    }

    public void setAccountActive(boolean accountActive) {
        this.accountActive = accountActive;
    }

    public long getSessionTimeoutInterval() {
        return sessionTimeoutInterval;
    }

    public void setSessionTimeoutInterval(long sessionTimeoutInterval) {
        this.sessionTimeoutInterval = sessionTimeoutInterval;
    }

    public Set<String> getEnabledFeatures() {
        return enabledFeatures;
    }

    public void setEnabledFeatures(Set<String> enabledFeatures) {
        this.enabledFeatures = enabledFeatures;
    }

    public ConversationConfig getConversationConfig() {
        return conversationConfig;
    }

    public void setConversationConfig(ConversationConfig conversationConfig) {
        this.conversationConfig = conversationConfig;
    }

    public RefreshIntervals getRefreshIntervals() {
        return refreshIntervals;
    }

    public void setRefreshIntervals(RefreshIntervals refreshIntervals) {
        this.refreshIntervals = refreshIntervals;
    }
}
