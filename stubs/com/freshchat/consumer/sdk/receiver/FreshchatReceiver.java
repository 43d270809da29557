// Stand-in for the Freshchat SDK's FreshchatReceiver (Freshchat Android SDK, not served): the sync alarm's receiver,
// which starts a forced sync.
package com.freshchat.consumer.sdk.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.freshchat.consumer.sdk.service.FreshchatService;
import com.freshchat.consumer.sdk.service.result.SyncRequest;

public class FreshchatReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        SyncRequest request = new SyncRequest();
        request.setForced(true);
        FreshchatService.enqueue(context.getApplicationContext(), request, null);
    }
}
