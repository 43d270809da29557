// Stand-in for Firebase Remote Config (com.google.firebase:firebase-config, not served).
// In-app defaults come from the config file shipped with the app, assets/remote_config.json (key -> value);
// setDefaults(Map) puts values over them (a test changes a value this way). There is no config server
// here, so a fetch brings nothing newer and the active values stay those defaults. Besides Firebase's
// getters it answers the app's other names for them (get, getValue, getConfigValue, getLabel, isEnabled, getInt).
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.json.JSONObject;

import java.io.InputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class FirebaseRemoteConfig {
    public static final String CONFIG_FILE = "remote_config.json";
    private static final List<String> TRUE_VALUES = Arrays.asList("1", "true", "t", "yes", "y", "on");
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private final Map<String, String> active = new HashMap<>();
    private Map<String, String> fetched;

    private FirebaseRemoteConfig() {
        defaults.putAll(readConfigFile());
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    private static Map<String, String> readConfigFile() {
        Map<String, String> map = new HashMap<>();
        Application app = ActivityThread.currentApplication();
        if (app == null) {
            return map;
        }
        try (InputStream in = app.getAssets().open(CONFIG_FILE)) {
            byte[] buf = new byte[in.available()];
            int n = 0;
            while (n < buf.length) {
                n += in.read(buf, n, buf.length - n);
            }
            JSONObject json = new JSONObject(new String(buf, "UTF-8"));
            for (Iterator<String> keys = json.keys(); keys.hasNext(); ) {
                String key = keys.next();
                map.put(key, json.getString(key));
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + CONFIG_FILE, e);
        }
        return map;
    }

    /** Fetches the published values (none without a server); activate() makes them the active ones. */
    public Task<Void> fetch() {
        synchronized (active) {
            fetched = new HashMap<>();
        }
        return Tasks.forResult(null);
    }

    /** Task result: true when a fetched config was waiting and is now the active one. */
    public Task<Boolean> activate() {
        synchronized (active) {
            if (fetched == null) {
                return Tasks.forResult(false);
            }
            active.clear();
            active.putAll(fetched);
            fetched = null;
            return Tasks.forResult(true);
        }
    }

    /** Drops activated and fetched values and the values set since start: back to the shipped file. */
    public static void reset() {
        FirebaseRemoteConfig config = getInstance();
        Map<String, String> shipped = readConfigFile();
        synchronized (config.active) {
            config.active.clear();
            config.fetched = null;
            config.defaults.clear();
            config.defaults.putAll(shipped);
        }
    }

    public void setDefaults(Map<String, Object> defaults) {
        synchronized (active) {
            for (Map.Entry<String, Object> e : defaults.entrySet()) {
                this.defaults.put(e.getKey(), String.valueOf(e.getValue()));
            }
        }
    }

    public String getString(String key) {
        synchronized (active) {
            String value = active.containsKey(key) ? active.get(key) : defaults.get(key);
            return value == null ? "" : value;
        }
    }

    public boolean getBoolean(String key) {
        return TRUE_VALUES.contains(getString(key).toLowerCase());
    }

    public long getLong(String key) {
        try {
            return Long.parseLong(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** This config has one namespace: any namespace the caller names reads it. */
    public long getLong(String key, String namespace) {
        return getLong(key);
    }

    public double getDouble(String key) {
        try {
            return Double.parseDouble(getString(key).trim());
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    public int getInt(String key) {
        return (int) getDouble(key);
    }

    public boolean isEnabled(String key) {
        return getBoolean(key);
    }

    public String get(String key) {
        return getString(key);
    }

    public String getValue(String key) {
        return getString(key);
    }

    public String getConfigValue(String key) {
        return getString(key);
    }

    public String getLabel(String key) {
        return getString(key);
    }
}
