// Stand-in for Fabric (io.fabric.sdk.android:fabric, not served): keeps the kits it is given, no network.
package io.fabric.sdk.android;

import android.content.Context;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stores the kits it is given without starting them, and each call to with replaces the singleton,
 * whereas Fabric keeps the first instance.
 */
public class Fabric {
    private static volatile Fabric singleton;
    private final Context context;
    private final Map<Class<? extends Kit>, Kit> kits = new LinkedHashMap<>();

    private Fabric(Context context) {
        this.context = context;
    }

    public static Fabric with(Context context, Kit... kits) {
        Fabric fabric = new Fabric(context.getApplicationContext());
        for (Kit kit : kits) {
            fabric.kits.put(kit.getClass(), kit);
        }
        singleton = fabric;
        return fabric;
    }

    public static boolean isInitialized() {
        return singleton != null;
    }

    public static <T extends Kit> T getKit(Class<T> type) {
        return singleton == null ? null : type.cast(singleton.kits.get(type));
    }

    public Context getContext() {
        return context;
    }
}
