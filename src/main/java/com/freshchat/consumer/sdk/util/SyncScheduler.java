package com.freshchat.consumer.sdk.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.freshchat.consumer.sdk.receiver.FreshchatReceiver;
import com.freshchat.consumer.sdk.service.FreshchatService;
import com.freshchat.consumer.sdk.service.ServiceCallback;
import com.freshchat.consumer.sdk.service.result.OperationResult;
import com.freshchat.consumer.sdk.service.result.StartRequest;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * SyncScheduler.java -
 * <p>
 * Runs the initial sync once and cancels the alarm for FreshchatReceiver.
 *
 */
public class SyncScheduler {

    /**
     * Public and mutable; shared by startInitialSync(), the callback and cancelAlarm(), which
     * resets it.
     */
    public static AtomicBoolean syncCompleted = new AtomicBoolean(false);

    /**
     * startInitialSync () -
     * <p>
     * Sends a StartRequest unless a sync already succeeded.
     *
     */
    public static void startInitialSync(Context context) {

        // Skips the request only after a successful sync, so requests sent while one is still in
        // flight are not prevented.
        if(syncCompleted.get()) {
            return;
        }

        // wrap into try / catch block to catch any errors
        try {
            // create loading request
            StartRequest startRequest = new StartRequest();
            // mark the sync as completed once it succeeds
            ServiceCallback callback = new ServiceCallback() {
                @Override
                public void onResult(OperationResult operationResult) {
                    // A null or failed result leaves the flag false, so the next call sends
                    // another StartRequest.
                    if (operationResult != null && operationResult.isSuccess()) {
                        SyncScheduler.syncCompleted.set(true);
                    }
                }
            };
            // start loading stuff
            FreshchatService.enqueue(context.getApplicationContext(), startRequest, callback);
        } catch (Exception e) {
            // log error for debugging
            Logger.logException(e);
        }
    }

    /**
     * getAlarmIntent() -
     * <p>
     * The broadcast intent for FreshchatReceiver
     *
     */
    public static PendingIntent getAlarmIntent(Context context) {
        // reference to the PendingIntent to be fired on the intervals
        return PendingIntent.getBroadcast(context, 0, new Intent(context, FreshchatReceiver.class), PendingIntent.FLAG_CANCEL_CURRENT);
    }

    /**
     * cancelAlarm() -
     * <p>
     * The function cancels any previous alarms
     *
     */
    public static void cancelAlarm(Context context) {
        final AlarmManager alarmMangr = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // getAlarmIntent() uses FLAG_CANCEL_CURRENT, so building the intent already cancels the
        // old PendingIntent before cancel() is called.
        alarmMangr.cancel(getAlarmIntent(context));
        // reset the sync flag
        syncCompleted.set(false);
    }

    public static AtomicBoolean getSyncCompleted() {
        return syncCompleted;
    }
}
