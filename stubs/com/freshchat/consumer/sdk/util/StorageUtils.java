// Stand-in for the Freshchat SDK's StorageUtils (Freshchat Android SDK, not served).
package com.freshchat.consumer.sdk.util;

import android.content.Context;
import android.os.Environment;

public class StorageUtils {
    /** True when external storage is mounted writable and the app has a files directory on it. */
    public static boolean canUseExternalStorage(Context context) {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.getExternalFilesDir(null) != null;
    }
}
