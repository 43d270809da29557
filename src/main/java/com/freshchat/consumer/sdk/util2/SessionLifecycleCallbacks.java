/*
 * Tracks sessions through activity lifecycle callbacks, which need API 14. Each pause records the
 * pause time through ConfigPrefs. Each resume compares the time elapsed since that stored time
 * with the remotely configured session timeout and launches a data sync when the session has
 * expired. Both steps catch and log any exception, so a lifecycle callback never throws into the
 * host activity. The class must be registered with the Application for any of this to run.
 */
package com.freshchat.consumer.sdk.util2;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.freshchat.consumer.sdk.util.RemoteConfigSync;
import com.freshchat.consumer.sdk.util.ServiceLauncher;
import com.freshchat.consumer.sdk.util.StringUtils;
import com.freshchat.consumer.sdk.util.Logger;

@TargetApi(14)
public class SessionLifecycleCallbacks implements Application.ActivityLifecycleCallbacks {

    @Override
    public void onActivityCreated(Activity activity, Bundle bundle) {
        //do nothing
    }

    @Override
    public void onActivityStarted(Activity activity) {
        //do nothing
    }

    @Override
    public void onActivityResumed(Activity activity) {
        // Switching screens pauses one activity before the next resumes, so this check runs on
        // every activity change, not only on a return from the background.
        checkSessionTimeout(activity);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        markSessionPaused(activity);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        //do nothing
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        //do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        //do nothing
    }

    private void checkSessionTimeout(Activity activity) {
        try {
            ConfigPrefs configPrefs = ConfigPrefs.getInstance(activity);
            String sessionPausedMillis = configPrefs.getSessionPausedTime();
            // Starts as expired, so a missing or blank stored pause time always triggers a sync.
            boolean isSessionExpired = true;
            if (!StringUtils.isBlank(sessionPausedMillis)) {
                // Expired only when the gap is strictly greater than the timeout. For example, a
                // pause at 1,000 ms and a resume at 4,000 ms with a 2,000 ms timeout gives 3,000 >
                // 2,000, so a sync runs. A non-numeric stored value makes parseLong throw; the
                // catch logs it and no sync happens.
                isSessionExpired = System.currentTimeMillis() - Long.parseLong(sessionPausedMillis)
                        > RemoteConfigSync
                        .getRemoteConfig(activity)
                        .getSessionTimeoutInterval();
            }
            if (isSessionExpired) {
                ServiceLauncher.syncData(activity, null);
            }
        } catch (Exception e) {
            Logger.logError(e);
        }
    }

    private void markSessionPaused(Activity activity) {
        try {
            ConfigPrefs configPrefs = ConfigPrefs.getInstance(activity);
            configPrefs.recordSessionPaused();
        } catch (Exception e) {
            Logger.logError(e);
        }
    }
}
