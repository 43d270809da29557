/*
 * Glide's app-wide setup: it turns off scanning the manifest for older Glide modules and registers
 * no extra components.
 */
package app.util;

import android.content.Context;

import com.bumptech.glide.Registry;

public class AppGlideModule extends com.bumptech.glide.module.AppGlideModule {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, com.bumptech.glide.Glide glide, Registry registry) {
    }
}
