// Stand-in for Crashlytics core (com.crashlytics.sdk.android:crashlytics-core, not served):
// keeps logs, keys, the user name and exceptions in memory, sends nothing.
package com.crashlytics.android.core;

import io.fabric.sdk.android.Kit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CrashlyticsCore extends Kit<Void> {
    public final boolean disabled;
    public final List<String> logs = new ArrayList<>();
    public final Map<String, String> keys = new HashMap<>();
    public final List<Throwable> exceptions = new ArrayList<>();
    public String userName;

    CrashlyticsCore(boolean disabled) {
        this.disabled = disabled;
    }

    /**
     * Records even when built disabled, unlike Crashlytics, whose disabled core records nothing.
     */
    public synchronized void log(String msg) {
        logs.add(msg);
    }

    /**
     * Only stored here; Crashlytics also prints this message to logcat.
     */
    public synchronized void log(int priority, String tag, String msg) {
        logs.add(priority + "/" + tag + ": " + msg);
    }

    public synchronized void logException(Throwable throwable) {
        exceptions.add(throwable);
    }

    public synchronized void setString(String key, String value) {
        keys.put(key, value);
    }

    public synchronized void setUserName(String name) {
        userName = name;
    }

    public static class Builder {
        private boolean disabled;

        public Builder disabled(boolean isDisabled) {
            disabled = isDisabled;
            return this;
        }

        public CrashlyticsCore build() {
            return new CrashlyticsCore(disabled);
        }
    }
}
