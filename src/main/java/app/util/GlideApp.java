package app.util;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.bumptech.glide.Glide;

/**
 * Entry point of the app's Glide API: every manager it returns is an ImageRequestManager.
 */
public final class GlideApp {
    /**
     * Only the static with methods are meant to be used.
     */
    private GlideApp() {
    }

    public static ImageRequestManager with(Context context) {
        // The cast holds only because GeneratedAppGlideModuleImpl's factory builds every
        // RequestManager as an ImageRequestManager.
        return (ImageRequestManager) Glide.with(context);
    }

    public static ImageRequestManager with(Activity activity) {
        return (ImageRequestManager) Glide.with(activity);
    }

    public static ImageRequestManager with(Fragment fragment) {
        return (ImageRequestManager) Glide.with(fragment);
    }
}
