/*
 * Glide listener for the item details image. It resumes the postponed enter transition once
 * loading ends, whether the load failed or succeeded. On success with a bitmap, it also starts
 * async Palette generation, and PaletteColorListener uses this holder's activity to recolour the
 * screen.
 */
package app.ui.listeners;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.graphics.Palette;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.quavarex.whitelabel.base.views.activities.ItemDetailsActivity;

public class ItemDetailsImageLoadListener implements RequestListener<Drawable> {

    /**
     * Package-visible so that PaletteColorListener can reach the activity through this holder.
     */
    final ItemDetailsActivity activity;

    public ItemDetailsImageLoadListener(ItemDetailsActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        // Resuming on failure too means the screen does not stay postponed when no image arrives;
        // the call exists from Lollipop on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.startPostponedEnterTransition();
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
            activity.startPostponedEnterTransition();
        // Palette colours are generated only when the loaded drawable is a BitmapDrawable;
        // other types are skipped.
        if (resource instanceof BitmapDrawable)
            Palette.from(((BitmapDrawable) resource).getBitmap()).generate(new PaletteColorListener(this));
        // Returning false lets Glide set the drawable on its target as usual.
        return false;
    }
}
