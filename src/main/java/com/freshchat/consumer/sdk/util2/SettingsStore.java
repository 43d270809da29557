/*
 * Stores key-to-value-type entries in the settings JSON held by ConfigPrefs. Each write reads the
 * whole object, changes it and saves it back.
 */
package com.freshchat.consumer.sdk.util2;

import android.content.Context;

import com.freshchat.consumer.sdk.service.result.ServiceRequest;

import org.json.JSONException;
import org.json.JSONObject;

public class SettingsStore {

    public final ConfigPrefs store;

    public SettingsStore(Context context) {
        store = ConfigPrefs.getInstance(context.getApplicationContext());
    }

    public boolean containsKey(String key) {
        return store.getSettings().has(key);
    }

    public void putValue(String key, ServiceRequest.ValueType valueType) {
        JSONObject settings = store.getSettings();
        try {
            // The enum is stored in its string form, so readers must compare against toString. A
            // JSONException is ignored and the settings are saved anyway.
            settings.put(key, valueType.toString());
        } catch (JSONException ignored) {
        }
        store.saveSettings(settings);
    }
}
