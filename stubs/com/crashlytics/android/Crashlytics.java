// Stand-in for Crashlytics (com.crashlytics.sdk.android:crashlytics, not served): the kit handed to
// Fabric.with (with its Answers kit); its static calls go to the core of the kit Fabric holds.
package com.crashlytics.android;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

public class Crashlytics extends Kit<Void> {
    private static Crashlytics fallback;
    public final CrashlyticsCore core;
    public final Answers answers = new Answers();

    public Crashlytics() {
        this(new CrashlyticsCore.Builder().build());
    }

    Crashlytics(CrashlyticsCore core) {
        this.core = core;
    }

    /** The kit given to Fabric.with, or one kept here when Fabric was not set up. */
    public static synchronized Crashlytics getInstance() {
        Crashlytics kit = Fabric.getKit(Crashlytics.class);
        if (kit != null) {
            return kit;
        }
        // Without Fabric.with this stub makes its own kit, where Crashlytics returns null and its
        // log calls throw.
        if (fallback == null) {
            fallback = new Crashlytics();
        }
        return fallback;
    }

    public static void log(String msg) {
        getInstance().core.log(msg);
    }

    public static void log(int priority, String tag, String msg) {
        getInstance().core.log(priority, tag, msg);
    }

    public static void logException(Throwable throwable) {
        getInstance().core.logException(throwable);
    }

    public static void setString(String key, String value) {
        getInstance().core.setString(key, value);
    }

    public static class Builder {
        private CrashlyticsCore core;

        public Builder core(CrashlyticsCore core) {
            this.core = core;
            return this;
        }

        public Crashlytics build() {
            return core == null ? new Crashlytics() : new Crashlytics(core);
        }
    }
}
