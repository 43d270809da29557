// Stand-in for Firebase instance id's FirebaseInstanceId: the served firebase-iid fetches tokens from
// Google's servers, which are not reachable here. The token is made on this device and kept in its
// preferences until deleteInstanceId() drops it; the next getToken() then makes a new one.
package com.google.firebase.iid;

import android.app.ActivityThread;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

public class FirebaseInstanceId {
    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    private static SharedPreferences prefs() {
        return ActivityThread.currentApplication().getSharedPreferences("com.google.firebase.iid", Context.MODE_PRIVATE);
    }

    /**
     * Never null here, unlike Firebase, which gives null before a fetch.
     */
    public synchronized String getToken() {
        String token = prefs().getString("token", null);
        if (token == null) {
            token = UUID.randomUUID().toString().replace("-", "");
            prefs().edit().putString("token", token).commit();
        }
        return token;
    }

    public synchronized void deleteInstanceId() {
        prefs().edit().remove("token").commit();
    }
}
