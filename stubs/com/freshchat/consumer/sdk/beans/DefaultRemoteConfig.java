// Stand-in for the Freshchat SDK's DefaultRemoteConfig (Freshchat Android SDK, not served): the config used before the
// server sent one; the account counts as active, a session lasts 30 minutes, no feature is enabled.
package com.freshchat.consumer.sdk.beans;

import java.util.HashSet;
import java.util.concurrent.TimeUnit;

public class DefaultRemoteConfig extends RemoteConfig {
    public DefaultRemoteConfig() {
        setAccountActive(true);
        setSessionTimeoutInterval(TimeUnit.MINUTES.toMillis(30));
        setEnabledFeatures(new HashSet<String>());
    }
}
