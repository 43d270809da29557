/*
 * Palette callback that picks one colour from the item image. It applies that colour to the
 * checkout bar, the collapsing toolbar and its scrims, and from API 21 the status bar.
 */
package app.ui.listeners;

import android.os.Build;
import android.support.v7.graphics.Palette;

import com.quavarex.ratnadeep.R;

public class PaletteColorListener implements Palette.PaletteAsyncListener {

    private final ItemDetailsImageLoadListener holder;

    public PaletteColorListener(ItemDetailsImageLoadListener holder) {
        this.holder = holder;
    }

    @Override
    public void onGenerated(Palette palette) {
        int defaultColor;
        Palette.Swatch swatch = palette.getMutedSwatch();
        // A missing muted swatch, or one whose RGB equals -1, falls back to the actionBttnColor
        // resource.
        if (swatch == null || swatch.getRgb() == -1)
            defaultColor = holder.activity.getResources().getColor(R.color.actionBttnColor);
        else
            defaultColor = swatch.getRgb();
        // Palette delivers async results on the main thread, so these view setters can be called
        // directly.
        holder.activity._checkoutBottomBar.setBackgroundColor(defaultColor);
        holder.activity._collapseToolbar.setBackgroundColor(defaultColor);
        holder.activity._collapseToolbar.setStatusBarScrimColor(defaultColor);
        holder.activity._collapseToolbar.setContentScrimColor(defaultColor);
        if (Build.VERSION.SDK_INT >= 21) {
            holder.activity.getWindow().setStatusBarColor(defaultColor);
        }
    }
}
