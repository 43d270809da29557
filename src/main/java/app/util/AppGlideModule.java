package app.util;

import android.content.Context;

import com.bumptech.glide.Registry;

public class AppGlideModule extends d.d.a.e.a_2 {
    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }

    @Override
    public void registerComponents(Context context, d.d.a.d_2 glide, Registry registry) {
    }
}
